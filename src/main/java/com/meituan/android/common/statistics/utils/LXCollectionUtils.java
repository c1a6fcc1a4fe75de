/*
 * Static helpers for String-keyed maps: deep-copying nested HashMaps, turning any Map into a
 * HashMap, putting only non-empty strings, and sizing a HashMap for a known entry count. Each
 * method first asks PatchProxy whether changeQuickRedirect takes over the call, and if so returns
 * its dispatched result; only otherwise does the local body run. convertToHashMapAndPut builds on
 * convertToHashMap, and cloneMap calls itself for nested maps.
 */
package com.meituan.android.common.statistics.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class LXCollectionUtils {
    /**
     * Read at the start of every method below; when it is null or declines a call, the method's
     * own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static Map<String, Object> cloneMap(@Nullable Map<String, Object> map) {
        Object[] params = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the redirect supports this call, its result replaces everything below.
        if (PatchProxy.isSupport(params, null, redirect, 1028253)) {
            return (Map) PatchProxy.accessDispatch(params, null, redirect, 1028253);
        } else if (map == null) {
            return null;
        } else {
            Map<String, Object> hashMap = new HashMap<>();
            Iterator<Entry<String, Object>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                // Null entries are skipped rather than copied.
                if (entry != null) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    // nested HashMaps are copied deeply
                    if (value instanceof HashMap) {
                        // Only HashMap values are copied; values of other Map types and other
                        // mutable objects stay shared with the source map.
                        value = cloneMap((HashMap) value);
                    }
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        }
    }

    @NonNull
    public static HashMap<String, Object> convertToHashMap(Map<String, Object> map) {
        Object[] params = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8552810)) {
            return (HashMap) PatchProxy.accessDispatch(params, null, redirect, 8552810);
        } else if (map == null) {
            return new HashMap<>();
        } else {
            // A HashMap argument is returned unchanged rather than copied, so the caller's map and
            // the result are the same object; any other map is copied shallowly.
            if (map instanceof HashMap) {
                return (HashMap) map;
            }
            return new HashMap<>(map);
        }
    }

    @NonNull
    public static HashMap<String, Object> convertToHashMapAndPut(Map<String, Object> map, String key, Object value) {
        Object[] params = {map, key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 4916704)) {
            return (HashMap) PatchProxy.accessDispatch(params, null, redirect, 4916704);
        }
        // Because of that, a HashMap argument receives the put below directly.
        HashMap<String, Object> result = convertToHashMap(map);
        result.put(key, value);
        return result;
    }

    public static void putToMapIfNotEmpty(@NonNull Map<String, ? super String> map, @NonNull String key, @Nullable String value) {
        Object[] params = {map, key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 373149)) {
            PatchProxy.accessDispatch(params, null, redirect, 373149);
        } else if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static int getHashMapInitialCapacity(int i) {
        Object[] params = {Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 5175677)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 5175677)).intValue();
        }
        // Sizes for the default 0.75 load factor so i entries fit without a resize; for example,
        // i=12 gives 12/0.75+1 = 17.
        return (int) ((((float) i) / 0.75f) + 1.0f);
    }
}
