/*
 * Carries a file, a listener and a boolean to the main thread for dispatchResult. run() calls
 * RecceOfflineFileDiva.notifyCallback, which passes the boolean to the listener as its result.
 */
package com.meituan.android.recce.offline;

public final class ReloadRunnable implements Runnable {
    public final RecceOfflineFileDiva file;
    public final OfflineListener callback;
    /**
     * dispatchResult fills this with the availability result.
     */
    public final boolean force;
    public ReloadRunnable(RecceOfflineFileDiva file, OfflineListener callback, boolean force){
        this.file = file;
        this.callback = callback;
        this.force = force;
    }

    public static Runnable create(RecceOfflineFileDiva file, OfflineListener callback, boolean force) {
        return new ReloadRunnable(file, callback, force);
    }
    @Override
    public void run() {
        RecceOfflineFileDiva.notifyCallback(file, callback, force);
    }
}
