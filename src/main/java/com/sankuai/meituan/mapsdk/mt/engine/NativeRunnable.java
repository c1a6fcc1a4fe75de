/*
 * Wraps a pointer to a native task so it can be posted as a Runnable and run through the engine at
 * most once.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

/** A task of the native engine queued to the GL thread; running it runs the native task once. */
public class NativeRunnable implements Runnable {
    public long nativePtr;

    public NativeRunnable(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    @Override
    public void run() {
        long ptr = nativePtr;
        if (ptr == 0L) {
            return;
        }
        // Cleared before the native call, so a repeated run stops at the 0 check.
        nativePtr = 0L;
        nativeRun(ptr);
    }

    private static native void nativeRun(long ptr);
}
