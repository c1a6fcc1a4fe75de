/*
 * Eagerly created singleton that gives every caller the same Gson instance, built with default
 * settings.
 */
package com.sankuai.meituan.model;

import com.google.gson.Gson;

/**
 * The app's shared Gson instance.
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();
    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
