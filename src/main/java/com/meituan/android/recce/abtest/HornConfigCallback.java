/*
 * Adapts a Horn fetch result to HornConfigManager: onResult casts the delivered object to
 * RecceABTestHornBean and passes it to saveConfig, together with the context captured at creation.
 */
package com.meituan.android.recce.abtest;

import android.content.Context;

import com.meituan.android.recce.offline.ResultCallback;

public final class HornConfigCallback implements ResultCallback {

    public final Context context;

    public HornConfigCallback(Context context) {
        this.context = context;
    }

    public static ResultCallback create(Context context) {
        return new HornConfigCallback(context);
    }

    @Override
    public void onResult(Object config) {
        HornConfigManager.saveConfig(context, (RecceABTestHornBean) config);
    }
}
