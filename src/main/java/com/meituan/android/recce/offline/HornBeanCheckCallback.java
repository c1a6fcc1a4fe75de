/*
 * Forwards an incoming result, cast to RecceOfflineHornBusinessBean, to
 * RecceOfflineHornManager.onBusinessResult. The manager, name, context and force flag captured
 * when the callback was created go with it.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final  class HornBeanCheckCallback implements ResultCallback{
    public final RecceOfflineHornManager loader;
    public final String name;
    public final Context context;
    public final boolean force;

    public HornBeanCheckCallback(RecceOfflineHornManager loader,
                                 String name,
                                 Context context,
                                 boolean force){
        this.loader = loader;
        this.name = name;
        this.context = context;
        this.force = force;

    }

    public static ResultCallback create(RecceOfflineHornManager loader, String name, Context context, boolean force) {
        return new HornBeanCheckCallback(loader, name, context, force);
    }
    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException before onBusinessResult runs; null
        // is passed through as is.
        RecceOfflineHornManager.onBusinessResult(loader, name, context, force,  (RecceOfflineHornBusinessBean) result);
    }
}
