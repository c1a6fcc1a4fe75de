/*
 * Forwards an incoming result, cast to RecceOfflineHornBusinessBean, to
 * RecceOfflineHornManager.onReFetchResult with the captured manager, name, context and force flag.
 * It also carries a HornConfigCallback, which onReFetchResult receives so it can report completion
 * further along.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class HornBeanLoadCallback implements ResultCallback {
    public final RecceOfflineHornManager loader;
    public final String name;
    public final Context context;
    public final boolean force;
    public final RecceOfflineHornManager.HornConfigCallback callback;


    public HornBeanLoadCallback(RecceOfflineHornManager loader, String name, Context context,
                                boolean force, RecceOfflineHornManager.HornConfigCallback callback) {
        this.loader = loader;
        this.name = name;
        this.context = context;
        this.force = force;
        this.callback = callback;
    }

    public static ResultCallback create(RecceOfflineHornManager loader, String name, Context context, boolean force, RecceOfflineHornManager.HornConfigCallback callback) {
        return new HornBeanLoadCallback(loader, name, context, force, callback);
    }

    @Override
    public void onResult(Object result) {
        // The cast expects a RecceOfflineHornBusinessBean or null; any other result type throws
        // ClassCastException here.
        RecceOfflineHornManager.onReFetchResult(loader, name, context, force, callback,
                (RecceOfflineHornBusinessBean) result);
    }
}
