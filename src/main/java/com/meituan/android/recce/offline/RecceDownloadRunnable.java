/*
 * Captures a load callback, a business id, a version and a config source, so that
 * CallbackDispatcher.dispatchReady can be called later on whichever thread runs this task.
 */
package com.meituan.android.recce.offline;

public final class RecceDownloadRunnable implements Runnable {

    public final OfflineLoadCallback callback;
    public final String businessId;
    public final String version;
    public final FetchTypes.ConfigCallback configCallback;

    public RecceDownloadRunnable(OfflineLoadCallback callback, String businessId, String version, FetchTypes.ConfigCallback configCallback) {
        this.callback = callback;
        this.businessId = businessId;
        this.version = version;
        this.configCallback = configCallback;
    }

    public static Runnable create(OfflineLoadCallback callback, String businessId, String version, FetchTypes.ConfigCallback configCallback) {
        return new RecceDownloadRunnable(callback, businessId, version, configCallback);
    }

    @Override
    public void run() {
        // Each run forwards the same four values that were captured at construction, so running
        // the task twice dispatches the ready notification twice.
        CallbackDispatcher.dispatchReady(callback, businessId, version, configCallback);
    }
}
