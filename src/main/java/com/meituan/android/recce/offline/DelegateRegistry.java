/*
 * Wraps one offline file and a refresh flag in a Runnable, so that AssetOfflineFile.load can be
 * handed to a thread or executor and later run with exactly those two arguments.
 */
package com.meituan.android.recce.offline;

public final class DelegateRegistry implements Runnable {

    public final AssetOfflineFile offlineFile;
    public final boolean forceRefresh;

    public DelegateRegistry(AssetOfflineFile offlineFile, boolean forceRefresh) {
        this.offlineFile = offlineFile;
        this.forceRefresh = forceRefresh;
    }

    public static Runnable create(AssetOfflineFile offlineFile, boolean forceRefresh) {
        return new DelegateRegistry(offlineFile, forceRefresh);
    }

    @Override
    public void run() {
        AssetOfflineFile.load(offlineFile, forceRefresh);
    }
}
