/*
 * Adapts a ResultCallback to Horn's change callback. Each accepted update goes to
 * HornConfigHelper.deliverConfig together with the key, context and type token.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.recce.offline.ResultCallback;

/**
 * Builds the Horn callback of a Recce config key: each successful, non-empty update is parsed into
 * the key's config type and handed to the key's listener.
 */
public final class HornCallbackFactory {
    private HornCallbackFactory() {
    }

    public static <T> HornCallback create(final String key, final ResultCallback<T> onUpdate,
                                          final Context appContext, final TypeToken<T> typeToken) {
        return new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                // The listener is checked here, so deliverConfig never receives a null onUpdate
                // from this callback.
                if (enable && result != null && !result.isEmpty() && onUpdate != null) {
                    HornConfigHelper.deliverConfig(key, onUpdate, appContext, typeToken, false, result);
                }
            }
        };
    }
}
