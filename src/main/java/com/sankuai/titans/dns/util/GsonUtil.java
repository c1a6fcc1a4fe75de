/*
 * Holds one Gson, built once, that ignores fields without @Expose both when writing and when
 * reading JSON.
 */
package com.sankuai.titans.dns.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Gson instances of the web container's DNS config. */
public final class GsonUtil {
    private static final Gson EXCLUDE = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private GsonUtil() {
    }

    /** Serialises only @Expose fields. */
    public static Gson getExcludeGson() {
        return EXCLUDE;
    }
}
