/*
 * Posted by DynSoDownloadListener after a successful download. When run, it calls
 * handleLoadFallback, which checks flags[0] and then reports success or failure from the library
 * state it finds.
 */
package com.meituan.android.recce.so;

public final class DynSoSuccessRunnable implements Runnable {

    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;

    public DynSoSuccessRunnable(boolean[] flags, DynSoLoader.DynSoLoadCallback callback) {
        this.flags = flags;
        this.callback = callback;
    }

    public static Runnable create(boolean[] flags, DynSoLoader.DynSoLoadCallback callback) {
        return new DynSoSuccessRunnable(flags, callback);
    }

    @Override
    public void run() {
        DynSoDownloadListener.handleLoadFallback(flags, callback);
    }
}
