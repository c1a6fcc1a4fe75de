/*
 * Reads values out of either org.json or Gson trees through slash-separated paths. The typed
 * getters then turn the value into a boolean, int, String or Gson container, falling back to a
 * default or null instead of throwing. getValue does the path walk, and every typed getter is
 * built on it. The parse helpers return null for empty or malformed input, while fromJson uses the
 * shared Gson instance.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static final Object LOCK = new Object();
    public static final Gson GSON = new Gson();

    /**
     * Splits the key at the first '/', looks up the head segment in the current parent and
     * recurses with the rest. For example, "data/items/0" on a JSONObject reads "data", then
     * "items", then index 0 of that array. Any other parent type yields null.
     */
    public static Object getValue(Object parent, String key) {
        if (parent == null || key == null) {
            return null;
        }
        Object ret = null;
        String nextKey = null;
        int i = key.indexOf('/');
        if (i >= 0) {
            nextKey = key.substring(i + 1);
            key = key.substring(0, i);
        }
        try {
            if (parent instanceof JSONObject) {
                // Both object types check has first, so a missing key returns null instead of
                // throwing from get.
                if (!((JSONObject) parent).has(key)) {
                    return null;
                }
                ret = ((JSONObject) parent).get(key);
            } else if (parent instanceof JsonObject) {
                if (!((JsonObject) parent).has(key)) {
                    return null;
                }
                ret = ((JsonObject) parent).get(key);
            } else if (parent instanceof JSONArray) {
                // Array segments must be decimal indices; a parseInt failure or an out-of-range
                // index is swallowed by the catch and yields null.
                int index = Integer.parseInt(key);
                ret = ((JSONArray) parent).get(index);
            } else if (parent instanceof JsonArray) {
                int index = Integer.parseInt(key);
                ret = ((JsonArray) parent).get(index);
            }
        } catch (Exception e) {

        }
        // The walk stops once a segment resolves to null, so "a/b" with "a" missing returns null.
        if (ret != null && nextKey != null) {
            return getValue(ret, nextKey);
        }
        return ret;
    }

    /**
     * Strings are read as follows: "true" or "false" in any case as named, "0" or empty as false,
     * and any other string as true. So "yes" gives true and "FALSE" gives false.
     */
    public static boolean getBoolean(Object parent, String key, boolean defaultValue) {
        Object value = getValue(parent, key);
        if (value == null) {
            return defaultValue;
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            String s = (String) value;
            if ("true".equalsIgnoreCase(s)) {
                return true;
            } else if ("false".equalsIgnoreCase(s)) {
                return false;
            } else if ("0".equalsIgnoreCase(s) || s.length() == 0) {
                return false;
            } else {
                return true;
            }
        } else if (value instanceof Number) {
            // intValue truncates, so 0.5 becomes 0 and returns false.
            int i = ((Number) value).intValue();
            return i != 0;
        } else if (value instanceof JsonPrimitive) {
            try {
                return ((JsonPrimitive) value).getAsBoolean();
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }


    /**
     * Numbers are truncated through intValue, so 3.9 gives 3. Strings must parse as a plain
     * decimal int, so "3.9" gives the default. Booleans and containers also fall through to the
     * default.
     */
    public static int getInt(Object parent, String key, int defaultValue) {
        Object value = getValue(parent, key);
        if (value == null) {
            return defaultValue;
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        } else if (value instanceof JsonPrimitive) {
            try {
                return ((JsonPrimitive) value).getAsInt();
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static JsonArray getJsonArray(Object parent, String key) {
        Object res = getValue(parent, key);
        if (res instanceof JsonArray) {
            return (JsonArray) res;
        }
        return null;
    }

    public static JsonObject getJsonObject(Object parent, String key) {
        Object res = getValue(parent, key);
        if (res instanceof JsonObject) {
            return ((JsonObject) res);
        }
        return null;
    }

    public static String getString(Object parent, String key) {
        Object value = getValue(parent, key);
        if(value == null) {
            return null;
        } else if(value instanceof String) {
            return (String) value;
        } else if(value instanceof JsonPrimitive) {
            // JsonNull is not a JsonPrimitive, so it reaches the null branch. Other objects, such
            // as containers, are turned into text with String.valueOf.
            return ((JsonPrimitive) value).getAsString();
        } else if(value instanceof JsonNull || value == JSONObject.NULL) {
            return null;
        } else {
            return String.valueOf(value);
        }
    }

    public static JsonArray parseJsonArray(String json) {
        // Null or empty input returns null without parsing. Parse errors and a wrong root type,
        // such as an object where an array is expected, also end in null.
        if (TextUtils.isEmpty(json)) return null;

        try {
            return (new JsonParser()).parse(json).getAsJsonArray();
        } catch (Exception e) {

        }
        return null;
    }

    public static JsonObject parseJsonObject(String json) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            return (new JsonParser()).parse(json).getAsJsonObject();
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * Unlike the parse helpers, this lets exceptions from Gson reach the caller.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
