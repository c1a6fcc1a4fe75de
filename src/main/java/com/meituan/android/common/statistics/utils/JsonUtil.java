/*
 * Small converters between JSON and Java collections for events, labels and environments. They
 * accept null or missing input and answer with a default or an empty result.
 */
package com.meituan.android.common.statistics.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** JSON helpers of the statistics SDK. */
public class JsonUtil {
    public static JSONObject parseToJSONObject(String text, JSONObject def) {
        // Null or empty text and bad JSON both return def.
        if (TextUtils.isEmpty(text)) {
            return def;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Null gives an empty map, never null. Values keep their JSON types, such as JSONObject or
     * JSONObject.NULL.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject o) {
        Map<String, Object> map = new HashMap<>();
        if (o != null) {
            Iterator<String> it = o.keys();
            while (it.hasNext()) {
                String k = it.next();
                map.put(k, o.opt(k));
            }
        }
        return map;
    }

    public static JSONObject mapToJSONObject(Map<String, ?> map) {
        JSONObject o = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                try {
                    // JSONObject.wrap turns nested maps, collections and arrays into JSON. An
                    // entry whose put throws is skipped, and the rest still go in.
                    o.put(e.getKey(), JSONObject.wrap(e.getValue()));
                } catch (Exception ignored) {
                }
            }
        }
        return o;
    }

    public static String mapToJSONString(Map<String, ?> map) {
        return mapToJSONObject(map).toString();
    }

    /**
     * Null gives an empty array. Each element is read with optString, so non-string elements come
     * back as their text.
     */
    public static String[] jsonArrToStringArr(JSONArray a) {
        if (a == null) {
            return new String[0];
        }
        String[] out = new String[a.length()];
        for (int i = 0; i < a.length(); i++) {
            out[i] = a.optString(i);
        }
        return out;
    }

    public static void putStringIfNotEmpty(JSONObject o, String key, String value) {
        // Writes only when the value has text, so an existing key keeps its old value when the
        // input is null or empty.
        if (o != null && key != null && !TextUtils.isEmpty(value)) {
            try {
                o.put(key, value);
            } catch (Exception ignored) {
            }
        }
    }

    /** Drops keys whose value is null or an empty string. */
    public static void removeNullOrEmptyStringValueEntryInEnvironment(JSONObject o) {
        if (o == null) {
            return;
        }
        Iterator<String> it = o.keys();
        // Keys are collected first and removed after the loop, so the object is not changed while
        // its keys are being iterated.
        java.util.List<String> drop = new java.util.ArrayList<>();
        while (it.hasNext()) {
            String k = it.next();
            Object v = o.opt(k);
            // Covers Java null, JSONObject.NULL and ""; a string of spaces is kept.
            if (v == null || v == JSONObject.NULL || (v instanceof String && ((String) v).isEmpty())) {
                drop.add(k);
            }
        }
        for (String k : drop) {
            o.remove(k);
        }
    }
}
