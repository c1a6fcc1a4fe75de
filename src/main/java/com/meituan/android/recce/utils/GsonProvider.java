/*
 * Hands out one static Gson, which can be shared because Gson instances are thread-safe.
 */
package com.meituan.android.recce.utils;

import com.google.gson.Gson;

/**
 * The shared Gson instance of the Recce runtime.
 */
public final class GsonProvider {
    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
