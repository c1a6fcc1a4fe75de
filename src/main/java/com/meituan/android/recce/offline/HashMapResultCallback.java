/*
 * ResultCallback that casts each result to HashMap, so any other non-null type throws
 * ClassCastException, and passes it with the stored context to
 * HashHornManager.applyHashHornConfig.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.HashMap;

public final class HashMapResultCallback implements ResultCallback {
    public final Context context;

    public HashMapResultCallback(Context context) {
        this.context = context;
    }

    public static ResultCallback create(Context context) {
        return new HashMapResultCallback(context);
    }

    @Override
    public void onResult(Object object) {
        HashHornManager.applyHashHornConfig(context, (HashMap) object);
    }
}
