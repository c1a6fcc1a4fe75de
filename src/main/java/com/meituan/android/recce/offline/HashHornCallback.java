/*
 * Adapts a ResultCallback to BlackVersionsManager. The manager and context captured at creation
 * are handed to updateBlackVersions, together with the delivered result cast to HashMap.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.HashMap;

public final class HashHornCallback implements ResultCallback {

    public final BlackVersionsManager manager;
    public final Context context;

    public HashHornCallback(BlackVersionsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public static ResultCallback create(BlackVersionsManager manager, Context context) {
        return new HashHornCallback(manager, context);
    }

    @Override
    public void onResult(Object result) {
        // The delivered result must be a HashMap; any other type fails this cast.
        BlackVersionsManager.updateBlackVersions(manager, context, (HashMap) result);
    }
}
