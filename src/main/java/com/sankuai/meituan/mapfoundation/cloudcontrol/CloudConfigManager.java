/*
 * Bridges Horn config delivery to a CloudConfigCallback for one config type.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

/** Registers map SDK config types with Horn; each delivered content (enabled or not) goes to the callback. */
public final class CloudConfigManager {
    private CloudConfigManager() {
    }

    public static void register(String type, final CloudConfigCallback callback) {
        // A null type or callback registers nothing, silently.
        if (type == null || callback == null) {
            return;
        }
        Horn.register(type, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                // The enable flag is dropped, so the callback sees the content even when Horn
                // reports the type disabled.
                callback.cloudConfig(result);
            }
        });
    }
}
