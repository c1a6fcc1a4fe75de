/*
 * Runnable that captures an AssetOfflineFile, a PackageResultListener and a business id when
 * created, and passes all three unchanged to the static AssetOfflineFile.reload when run, so the
 * deferred call sees exactly the values held at creation.
 */
package com.meituan.android.recce.offline;

public final class BundleReloadTask implements Runnable {
    public final AssetOfflineFile loader;
    public final PackageResultListener callback;
    public final String businessId;

    public BundleReloadTask(AssetOfflineFile bundleLoader, PackageResultListener listener, String businessId) {
        loader = bundleLoader;
        callback = listener;
        this.businessId = businessId;
    }

    public static Runnable create(AssetOfflineFile bundleLoader, PackageResultListener callbackRef, String businessId) {
        return new BundleReloadTask(bundleLoader, callbackRef, businessId);
    }

    @Override
    public void run() {
        AssetOfflineFile
                .reload(loader, callback, businessId);
    }
}
