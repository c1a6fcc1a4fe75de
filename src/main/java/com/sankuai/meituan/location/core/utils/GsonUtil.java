/*
 * Hands out one Gson built at class load, so callers share it instead of building their own.
 */
package com.sankuai.meituan.location.core.utils;

import com.google.gson.Gson;

/** The location SDK's shared Gson. */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
