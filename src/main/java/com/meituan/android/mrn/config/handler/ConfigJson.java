/*
 * Parses JSON text, looks up one key of the top-level object and converts that value with Gson;
 * every failure comes back as null instead of an exception.
 */
package com.meituan.android.mrn.config.handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Reads one key of a JSON config text as the type a config entry asks for.
 */
final class ConfigJson {
    /**
     * One shared Gson instance; Gson is safe to share across threads.
     */
    private static final Gson GSON = new Gson();

    private ConfigJson() {
    }

    /** The key's value in the JSON object text, or null when the text, the key or the type does not fit. */
    static Object read(String json, String key, Type type) {
        if (json == null || key == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // Arrays and plain values at the top level have no keys, so they give null.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            if (!object.has(key)) {
                return null;
            }
            // Example: text {"n":3} with key "n" and type Integer gives 3.
            return GSON.fromJson(object.get(key), type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
