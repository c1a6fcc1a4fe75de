package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * Callback that passes the Horn config result on to OfflineBundleManager.
 */
public final class CacheCompletionCallback implements RecceOfflineHornManager.HornConfigCallback {

    /** recce business name */
    public final String businessId;
    /** context */
    public final Context context;
    /** resource ready callback */
    public final InternalResourceReadyCallback callback;

    /**
     * Holds the request state until Horn config resolves, so the fetch can proceed with the same
     * business, context and callback.
     */
    public CacheCompletionCallback(final String bundle, final Context context, final InternalResourceReadyCallback callback) {
        this.businessId = bundle;
        this.context = context;
        this.callback = callback;
    }

    /**
     * create a cache completion callback
     * @param bundle recce business name
     * @param context context
     * @param callback resource ready callback
     * @return a cache completion callback instance
     */
    public static RecceOfflineHornManager.HornConfigCallback create(final String bundle, final Context context, final InternalResourceReadyCallback callback) {
        return new CacheCompletionCallback(bundle, context, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onComplete(final boolean hasCache) {
        // hasCache comes from the Horn config step, and OfflineBundleManager decides from it how
        // to fetch. This callback only forwards the value.
        OfflineBundleManager.fetchByHornConfig(this.businessId, this.context, this.callback, hasCache);
    }
}
