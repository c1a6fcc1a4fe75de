/*
 * Runnable that passes the shared boolean flags array and load callback it was built with to
 * OfflineResourceManager.onFetchTimeout when run; create is a static factory returning it as a
 * plain Runnable.
 */
package com.meituan.android.recce.offline;

public final class CompletionRunnable implements Runnable {

    public final boolean[] flags;
    public final OfflineLoadCallback callback;

    public CompletionRunnable(boolean[] flags, OfflineLoadCallback callback) {
        this.flags = flags;
        this.callback = callback;
    }

    public static Runnable create(boolean[] flags, OfflineLoadCallback callback) {
        return new CompletionRunnable(flags, callback);
    }

    @Override
    public void run() {
        OfflineResourceManager.onFetchTimeout(flags, callback);
    }
}
