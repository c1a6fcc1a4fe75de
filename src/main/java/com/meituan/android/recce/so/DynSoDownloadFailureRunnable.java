/*
 * Runnable that carries the shared flags array and the result callback onto the loader's handler.
 * When run, it passes them to DynSoDownloadListener.handleDownloadFailure, which reports nothing
 * if flags[0] is already set.
 */
package com.meituan.android.recce.so;

public final class DynSoDownloadFailureRunnable implements Runnable {

    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback dynSoLoadCallback;

    public DynSoDownloadFailureRunnable(boolean[] flags,
                                        DynSoLoader.DynSoLoadCallback dynSoLoadCallback) {
        this.flags = flags;
        this.dynSoLoadCallback = dynSoLoadCallback;
    }

    public static Runnable create(boolean[] flags, DynSoLoader.DynSoLoadCallback dynSoLoadCallback) {
        return new DynSoDownloadFailureRunnable(flags, dynSoLoadCallback);
    }

    @Override
    public void run() {
        DynSoDownloadListener.handleDownloadFailure(flags, dynSoLoadCallback);
    }
}
