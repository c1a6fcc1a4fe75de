/*
 * Receives the parsed Horn config for recce_so and applies it to the given manager. The result is
 * cast to RecceSoHornConfig, so a non-null object of any other type throws ClassCastException.
 */
package com.meituan.android.recce.so;

import com.meituan.android.recce.offline.ResultCallback;

public final class HornConfigCallback implements ResultCallback {
    public final RecceSoConfigManager manager;

    public HornConfigCallback(RecceSoConfigManager manager) {
        this.manager = manager;
    }

    public static ResultCallback create(RecceSoConfigManager manager) {
        return new HornConfigCallback(manager);
    }

    @Override
    public void onResult(Object result) {
        RecceSoConfigManager.applyConfig(manager, (RecceSoHornConfig) result);
    }
}
