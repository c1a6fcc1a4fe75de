/*
 * Tries to load the native library once at class load and guards the native call on that result.
 */
package com.meituan.snare;

/** Native crash handler library ("snare"); mallinfo() gives the native heap's allocated bytes, or -1 when the library is not loaded. */
public class NativeCrashHandler {
    private static final boolean LOADED;

    static {
        boolean loaded;
        try {
            System.loadLibrary("snare");
            loaded = true;
        } catch (Throwable e) {
            // Throwable is caught, so a missing library (UnsatisfiedLinkError) leaves the class
            // usable with LOADED false.
            loaded = false;
        }
        LOADED = loaded;
    }

    private static native long nativeMallinfo();

    public static boolean isLoaded() {
        return LOADED;
    }

    public static long mallinfo() {
        // Returning -1 avoids calling the native method when it has no implementation.
        return LOADED ? nativeMallinfo() : -1L;
    }
}
