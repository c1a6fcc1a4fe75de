/*
 * Runnable that captures a load callback, business id, version and ConfigCallback and, when run,
 * hands all four to FetchTypes.notifySuccess. Nothing is notified at construction; the success
 * call happens only when a thread or executor later invokes run.
 */
package com.meituan.android.recce.offline;

public final class DelayedFetchTask implements Runnable {
    public final OfflineLoadCallback callback;
    public final String businessId;
    public final String version;
    public final FetchTypes.ConfigCallback listener;

    public DelayedFetchTask(OfflineLoadCallback callback, String businessId, String version, FetchTypes.ConfigCallback listener) {
        this.callback = callback;
        this.businessId = businessId;
        this.version = version;
        this.listener = listener;
    }

    public static Runnable create(OfflineLoadCallback callback, String businessId, String version, FetchTypes.ConfigCallback listener) {
        return new DelayedFetchTask(callback, businessId, version, listener);
    }

    @Override
    public void run() {
        FetchTypes.notifySuccess(callback, businessId, version, listener);
    }
}
