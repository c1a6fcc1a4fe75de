package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * Callback that passes the Horn config result on to OfflineBundleManager.
 */
public final class PresetCompletionCallback implements RecceOfflineHornManager.HornConfigCallback {

    /** recce business name */
    public final String businessId;
    /** context */
    public final Context context;
    /** load callback */
    public final OfflineLoadCallback fetcher;

    /**
     * Captures the request so dispatch can continue after the preset step finishes.
     */
    public PresetCompletionCallback(final String bundle, final Context context, final OfflineLoadCallback fetcher) {
        this.businessId = bundle;
        this.context = context;
        this.fetcher = fetcher;
    }

    /**
     * create a preset completion callback
     * @param bundle recce business name
     * @param context context
     * @param fetcher load callback
     * @return a preset completion callback instance
     */
    public static RecceOfflineHornManager.HornConfigCallback create(final String bundle, final Context context, final OfflineLoadCallback fetcher) {
        return new PresetCompletionCallback(bundle, context, fetcher);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onComplete(final boolean isPresetSuc) {
        // Whether the preset load succeeded is forwarded to dispatchRequest, which chooses the
        // next step. Nothing is decided here.
        OfflineBundleManager.dispatchRequest(this.businessId, this.context, this.fetcher, isPresetSuc);
    }
}
