/*
 * Runnable that defers DynSoLoader.runDynSoLoad with the shared flags array and result callback,
 * so the load can be posted to a handler or executor instead of running inline.
 */
package com.meituan.android.recce.so;

public final class DynSoLoadRunnable implements Runnable {

    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;

    public DynSoLoadRunnable(boolean[] flags, DynSoLoader.DynSoLoadCallback callback) {
        this.flags = flags;
        this.callback = callback;
    }

    public static Runnable create(boolean[] flags, DynSoLoader.DynSoLoadCallback callback) {
        return new DynSoLoadRunnable(flags, callback);
    }

    @Override
    public void run() {
        DynSoLoader.runDynSoLoad(flags, callback);
    }
}
