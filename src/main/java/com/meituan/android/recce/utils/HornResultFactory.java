/*
 * Wraps the extra params of one config registration in a read-only value for HornConfigHelper.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What a Recce config key was registered with, told to the region provider.
 */
public final class HornResultFactory {
    private HornResultFactory() {
    }

    public static HornConfigHelper.ConfigResult2 create(Context appContext, Map<String, Object> extraParams) {
        // Only the params are kept in the result.
        return new RegisteredConfig(extraParams);
    }

    /** The extra query params of one registration (empty when there were none). */
    public static final class RegisteredConfig implements HornConfigHelper.ConfigResult2 {
        public final Map<String, Object> extraParams;

        RegisteredConfig(Map<String, Object> extraParams) {
            // Copies before wrapping, so later changes to the caller's map do not show, and the
            // wrapper rejects writes. A null map becomes the shared empty map.
            this.extraParams = extraParams == null ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(extraParams));
        }
    }
}
