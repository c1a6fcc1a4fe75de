/*
 * Wraps one shared Gson instance, which can be reused across threads, to turn beans into JSON
 * strings and back.
 */
package com.meituan.met.mercury.load.utils;

import com.google.gson.Gson;

/** JSON serialisation of the loader's beans. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
