/*
 * Wraps another ResultCallback so that an incoming result first goes to
 * RecceOfflineHornManager.saveIfChanged with the captured business id, context and version. The
 * inner callback is handed along for that method to notify, and the result is passed uncast.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class StringContextResultCallback implements ResultCallback {
    public final String businessId;
    public final Context context;
    public final String version;
    public final ResultCallback callback;

    public StringContextResultCallback(String businessId, Context context, String version, ResultCallback callback) {
        this.businessId = businessId;
        this.context = context;
        this.version = version;
        this.callback = callback;
    }

    public static ResultCallback create(String businessId, Context context, String version, ResultCallback callback) {
        return new StringContextResultCallback(businessId, context, version, callback);
    }

    @Override
    public void onResult(Object result) {
        RecceOfflineHornManager.saveIfChanged(businessId, context, version, callback, result);
    }
}
