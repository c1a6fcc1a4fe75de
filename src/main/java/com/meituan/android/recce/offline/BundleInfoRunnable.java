/*
 * Defers a resource-path lookup. It captures bundle info, a context, the bundle name, a load
 * callback and a timestamp, and run() hands them unchanged to
 * RecceOfflineResourceProvider.resolveRecceResourcePath, so the lookup happens on whichever thread
 * or executor runs the task.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class BundleInfoRunnable implements Runnable {

    public final RecceOfflineBundleInfo info;
    public final Context context;
    public final String bundleName;
    public final OfflineLoadCallback registry;
    /**
     * Holds the value passed at construction, so it reflects when the task was built rather than
     * when it runs.
     */
    public final long timestamp;

    public BundleInfoRunnable(RecceOfflineBundleInfo info, Context context, String bundleName, OfflineLoadCallback registry, long timestamp) {
        this.info = info;
        this.context = context;
        this.bundleName = bundleName;
        this.registry = registry;
        this.timestamp = timestamp;
    }

    public static Runnable create(RecceOfflineBundleInfo info, Context context, String bundleName, OfflineLoadCallback registry, long timestamp) {
        return new BundleInfoRunnable(info, context, bundleName, registry, timestamp);
    }


    @Override
    public void run() {
        RecceOfflineResourceProvider.resolveRecceResourcePath(info, context, bundleName, registry, timestamp);
    }
}
