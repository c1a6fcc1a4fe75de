/*
 * Central conversion utility around one shared Gson instance. Gson turns objects into JSON text
 * and back. org.json trees are copied by reserializing them and turned into plain maps and lists
 * by toMap. put and toWritableArray then push those plain values into React Native WritableMap and
 * WritableArray. Objects with no JSON tree go through Gson text first, then the same path.
 */
package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between JSON (org.json and Gson), Java maps and the maps handed to JS.
 */
public final class JsonConverter {
    /**
     * Gson instances are thread-safe, so one shared instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonConverter() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object source) {
        return GSON.toJson(source);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** A copy of the object; null stays null. */
    public static JSONObject convert(JSONObject source) {
        if (source == null) {
            return null;
        }
        try {
            // Round-trips through text, so the copy shares no nested objects with the source.
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A copy of the array; null gives an empty array. */
    public static JSONArray convert(JSONArray source) {
        if (source == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(source.toString());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The object's members as Java values (nested objects as maps, arrays as lists); null gives null. */
    public static Map<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // Nested values go through toJava, so the result holds only maps, lists, strings, numbers,
        // booleans and null.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(json.opt(key)));
        }
        return map;
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    /**
     * The overload is chosen by static type. A JSONObject lands here, a Map in the next method,
     * and anything else goes through Gson, including a Map declared as Object.
     */
    public static WritableMap toWritableMap(JSONObject json) {
        return toWritableMap(toMap(json));
    }

    public static WritableMap toWritableMap(Map<?, ?> map) {
        WritableMap result = Arguments.createMap();
        if (map == null) {
            return result;
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            // Keys are stringified with String.valueOf, so a map keyed 1 yields the key "1", and
            // two keys with the same text overwrite each other.
            put(result, String.valueOf(e.getKey()), e.getValue());
        }
        return result;
    }

    /** Any other object, through its JSON form. */
    public static WritableMap toWritableMap(Object source) {
        if (source == null) {
            return Arguments.createMap();
        }
        try {
            // A source whose JSON is not an object, such as a String or a List, throws
            // JSONException here and yields an empty map.
            return toWritableMap(new JSONObject(GSON.toJson(source)));
        } catch (JSONException e) {
            return Arguments.createMap();
        }
    }

    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            // Every number is sent as a double, so ints and doubles look alike to JS, and longs
            // beyond 2^53 lose precision.
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof String) {
            map.putString(key, (String) value);
        } else if (value instanceof Map) {
            map.putMap(key, toWritableMap((Map<?, ?>) value));
        } else if (value instanceof Collection) {
            map.putArray(key, toWritableArray((Collection<?>) value));
        } else if (value instanceof JSONObject) {
            map.putMap(key, toWritableMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
            // toJava turns the array into a List, which toWritableArray accepts as a Collection.
            map.putArray(key, toWritableArray((List<?>) toJava(value)));
        } else {
            map.putString(key, String.valueOf(value));
        }
    }

    private static WritableArray toWritableArray(Collection<?> list) {
        WritableArray array = Arguments.createArray();
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else if (value instanceof Map) {
                array.pushMap(toWritableMap((Map<?, ?>) value));
            } else if (value instanceof Collection) {
                array.pushArray(toWritableArray((Collection<?>) value));
            } else {
                // Anything else is pushed as its String.valueOf text, including a JSONObject or
                // JSONArray inside a collection.
                array.pushString(String.valueOf(value));
            }
        }
        return array;
    }
}
