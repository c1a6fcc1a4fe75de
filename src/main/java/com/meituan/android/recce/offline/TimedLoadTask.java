/*
 * Runnable that captures an AssetOfflineFile, a force flag and a timestamp, then passes them to
 * AssetOfflineFile.refresh when run; the timestamp is fixed at creation, not at execution.
 */
package com.meituan.android.recce.offline;

public final class TimedLoadTask implements Runnable {
    public final long timestamp;
    public final AssetOfflineFile loader;
    public final boolean forceRefresh;

    public TimedLoadTask(AssetOfflineFile loader, boolean isForced, long timestamp) {
        this.loader = loader;
        forceRefresh = isForced;
        this.timestamp = timestamp;
    }

    public static Runnable create(AssetOfflineFile assetLoader, boolean forceRefresh, long timestamp) {
        return new TimedLoadTask(assetLoader, forceRefresh, timestamp);
    }

    @Override
    public void run() {
        AssetOfflineFile.refresh(loader, forceRefresh, timestamp);
    }
}
