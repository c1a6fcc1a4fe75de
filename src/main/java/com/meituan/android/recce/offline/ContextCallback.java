package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * Passes a package result, with the context and bundle name captured at creation, to
 * OfflineResourceManager.batchDownload.
 */
public final class ContextCallback implements PackageResultListener {

    public final Context context;
    public final String bundleName;

    public ContextCallback(Context context, String bundleName) {
        this.context = context;
        this.bundleName = bundleName;
    }

    public static PackageResultListener create(Context context, String bundleName) {
        return new ContextCallback(context, bundleName);
    }

    @Override
    public void onPackageResult(RecceOfflineFile file, boolean result) {
        OfflineResourceManager.batchDownload(context, bundleName, file, result);
    }
}
