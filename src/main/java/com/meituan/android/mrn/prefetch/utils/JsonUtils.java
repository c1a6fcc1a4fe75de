/*
 * Deep-copies org.json trees: copyJsonObject and copyJsonArray call each other on nested objects
 * and arrays, so the copy shares no container with the source. Leaf values such as strings,
 * numbers, booleans and JSONObject.NULL are placed into the copy as the same references. Recursion
 * depth follows nesting depth.
 */
package com.meituan.android.mrn.prefetch.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject copyJsonObject(JSONObject source) throws JSONException {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2729731)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2729731);
        }
        JSONObject copy = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The key comes from keys(), so get finds it; a nested container is copied before
            // being stored.
            Object value = source.get(key);
            if (value instanceof JSONObject) {
                copy.put(key, copyJsonObject((JSONObject) value));
            } else if (value instanceof JSONArray) {
                copy.put(key, copyJsonArray((JSONArray) value));
            } else {
                // Leaves are shared, not cloned; strings, boxed numbers and booleans cannot be
                // changed, so the copy stays independent.
                copy.put(key, value);
            }
        }
        return copy;
    }

    public static JSONArray copyJsonArray(JSONArray source) throws JSONException {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9697786)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9697786);
        }
        JSONArray copy = new JSONArray();
        // Indices run from 0 to length minus one, keeping the source order in the copy.
        for (int i = 0; i < source.length(); i++) {
            Object value = source.get(i);
            if (value instanceof JSONObject) {
                copy.put(copyJsonObject((JSONObject) value));
            } else if (value instanceof JSONArray) {
                copy.put(copyJsonArray((JSONArray) value));
            } else {
                // Example: [1, {"a": [2]}] yields a new array whose second item is a new object
                // holding a new array [2], while 1 and 2 are the same values.
                copy.put(value);
            }
        }
        return copy;
    }
}
