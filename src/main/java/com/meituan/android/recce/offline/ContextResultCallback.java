/*
 * Wraps another ResultCallback so that an incoming result first goes through
 * RecceOfflineHornManager.saveAndNotify with the captured context and bundle name. The inner
 * callback is handed to saveAndNotify for it to notify.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class ContextResultCallback implements ResultCallback{
    public final Context context;
    public final String bundleName;
    public final ResultCallback callback;
    public ContextResultCallback(Context context, String bundleName, ResultCallback callback) {
        this.context = context;
        this.bundleName = bundleName;
        this.callback = callback;
    }

    public static ResultCallback create(Context context, String bundleName, ResultCallback callback) {
        return new ContextResultCallback(context, bundleName, callback);
    }

    @Override
    public void onResult(Object result) {
        // The result is passed uncast, so a value of any type reaches saveAndNotify.
        RecceOfflineHornManager.saveAndNotify(context, bundleName, callback, result);
    }
}
