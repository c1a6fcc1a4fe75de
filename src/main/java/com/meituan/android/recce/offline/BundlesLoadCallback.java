/*
 * Adapts a generic ResultCallback into a call to RecceOfflineHornManager.processBundles. It
 * carries a manager, a name, a bundle load callback, a shared flag array, a config callback and a
 * context, all captured at creation. When the untyped result arrives it is cast to
 * RecceOfflineBundles, and everything is forwarded in one call.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class BundlesLoadCallback implements ResultCallback {
    public final RecceOfflineHornManager loader;
    public final String name;
    /**
     * The array reference is stored as given, not copied, so processBundles works on the same
     * array instance as every other holder of it.
     */
    public final boolean[] flags;
    public final RecceOfflineHornManager.HornConfigCallback callback;
    public final Context context;
    private final OfflineBundleManager.BundleLoadCallback bundleCallback;

    public BundlesLoadCallback(RecceOfflineHornManager loader,
                               String name,
                               OfflineBundleManager.BundleLoadCallback bundleCallback,
                               boolean[] flags,
                               RecceOfflineHornManager.HornConfigCallback callback,
                               Context context){
        this.loader = loader;
        this.name = name;
        this.bundleCallback = bundleCallback;
        this.flags = flags;
        this.callback = callback;
        this.context = context;


    }

    public static ResultCallback create(RecceOfflineHornManager loader,
                                        String name,
                                        OfflineBundleManager.BundleLoadCallback bundleCallback,
                                        boolean[] flags,
                                        RecceOfflineHornManager.HornConfigCallback callback,
                                        Context context) {
        return new BundlesLoadCallback(loader, name, bundleCallback, flags, callback, context);
    }

    @Override
    public void onResult(Object result) {
        // The cast expects a RecceOfflineBundles or null; a result of any other type throws
        // ClassCastException before processBundles runs.
        RecceOfflineHornManager.processBundles(loader, name, bundleCallback,
                flags, callback,
                context, (RecceOfflineBundles) result);
    }
}
