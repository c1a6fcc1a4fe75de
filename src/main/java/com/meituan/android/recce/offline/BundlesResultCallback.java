/*
 * Forwards a fetched result, cast to RecceOfflineBundles, to
 * RecceOfflineHornManager.onBundlesFetched together with the manager and context captured at
 * creation.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class BundlesResultCallback implements ResultCallback{
    public final RecceOfflineHornManager loader;
    public final Context context;

    public BundlesResultCallback(RecceOfflineHornManager loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    public static ResultCallback create(RecceOfflineHornManager loader, Context context) {
        return new BundlesResultCallback(loader, context);
    }
    @Override
    public void onResult(Object result) {
        // A result of another type fails the cast with ClassCastException; null passes through to
        // onBundlesFetched.
        RecceOfflineHornManager.onBundlesFetched(loader, context, (RecceOfflineBundles) result);
    }
}
