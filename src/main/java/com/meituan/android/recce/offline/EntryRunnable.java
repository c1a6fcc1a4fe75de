/*
 * Defers a success report: run() passes the stored load callback, bundle name, version and config
 * callback to RecceOfflineResourceProvider.invokeSuccess. Delivery therefore happens on the thread
 * that runs this task, such as a handler's thread.
 */
package com.meituan.android.recce.offline;

public final class EntryRunnable implements Runnable {
    public final OfflineLoadCallback registry;
    public final String name;
    public final String version;
    public final FetchTypes.ConfigCallback callback;
    public EntryRunnable(OfflineLoadCallback registry, String name, String version, FetchTypes.ConfigCallback callback) {
        this.registry = registry;
        this.name = name;
        this.version = version;
        this.callback = callback;

    }

    public static Runnable create(OfflineLoadCallback registry, String name, String version, FetchTypes.ConfigCallback callback) {
        return new EntryRunnable(registry, name, version, callback);
    }

    @Override
    public void run() {
        RecceOfflineResourceProvider.invokeSuccess(registry, name, version, callback);
    }
}
