/*
 * Keeps loader settings in a concurrent map and parses numeric ones on read through getLong.
 */
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoaderParams;

import java.util.concurrent.ConcurrentHashMap;

/** Map-backed loader parameters; null keys or values are ignored. */
public class LoaderParamsImpl implements LoaderParams {
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    @Override
    public void put(String key, String value) {
        // ConcurrentHashMap rejects nulls, so they are dropped here instead of throwing.
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    @Override
    public String get(String key) {
        return key == null ? null : values.get(key);
    }

    /** The value as a long, or def when absent or not a number. */
    public static long getLong(LoaderParams params, String key, long def) {
        String v = params == null ? null : params.get(key);
        if (v == null) {
            return def;
        }
        try {
            // Trims first, so " 3000 " gives 3000, while "3s" or "1.5" fall back to def.
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
