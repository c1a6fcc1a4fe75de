/*
 * Reads React Native map values so that a null map, a missing key or an explicit null all give the
 * same fallback instead of an exception. A value of a different type still throws from the map
 * getter. parseMetaInfo turns a flat JSON object into a bridge map, choosing each field's put
 * method by value type.
 */
package com.meituan.android.elsa.clipper.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 读取RN参数，map为空或缺少key时返回空值/0
 */
public class ArgUtils {

    private static boolean has(ReadableMap map, String key) {
        // Every getter goes through this check; hasKey alone would let an explicit null reach
        // getString or getDouble.
        return map != null && map.hasKey(key) && !map.isNull(key);
    }

    public static String getString(ReadableMap map, String key) {
        return has(map, key) ? map.getString(key) : null;
    }

    public static ReadableMap getMap(ReadableMap map, String key) {
        return has(map, key) ? map.getMap(key) : null;
    }

    public static ReadableArray getArray(ReadableMap map, String key) {
        return has(map, key) ? map.getArray(key) : null;
    }

    public static int getInt(ReadableMap map, String key) {
        return getIntOrDefault(map, key, 0);
    }

    public static int getIntOrDefault(ReadableMap map, String key, int defaultValue) {
        // Reads a double and truncates toward zero, since JS numbers arrive as doubles: 2.9 gives
        // 2 and -2.9 gives -2. Values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return has(map, key) ? (int) map.getDouble(key) : defaultValue;
    }

    public static double getDouble(ReadableMap map, String key) {
        return has(map, key) ? map.getDouble(key) : 0;
    }

    public static boolean getBoolean(ReadableMap map, String key) {
        return getBoolean(map, key, false);
    }

    public static boolean getBoolean(ReadableMap map, String key, boolean defaultValue) {
        return has(map, key) ? map.getBoolean(key) : defaultValue;
    }

    /** 把媒体元信息JSON的各字段转成RN map，数字保持数字 */
    public static WritableMap parseMetaInfo(String metaInfo) throws JSONException {
        WritableMap result = Arguments.createMap();
        if (metaInfo == null || metaInfo.isEmpty()) {
            return result;
        }
        // Non-empty text that is not a JSON object throws JSONException to the caller.
        JSONObject json = new JSONObject(metaInfo);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            // JSONObject keeps small whole numbers as Integer, so those become ints; Long, Double
            // and other numbers go as doubles, e.g. 3000000000 becomes 3.0E9.
            if (value instanceof Integer) {
                result.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                result.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                result.putBoolean(key, (Boolean) value);
            } else {
                // Nested objects, arrays and JSON null are sent as their string form, so null
                // arrives as the text null.
                result.putString(key, String.valueOf(value));
            }
        }
        return result;
    }
}
