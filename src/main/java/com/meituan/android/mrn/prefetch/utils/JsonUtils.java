package com.meituan.android.mrn.prefetch.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Makes a deep copy, recursing into nested objects and arrays so the copy can be changed
     * without touching the source. The input must not be null.
     */
    public static JSONObject copyJsonObject(JSONObject jSONObject) throws JSONException {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2729731)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2729731);
        }
        JSONObject jSONObject2 = new JSONObject();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object obj = jSONObject.get(next);
            if (obj instanceof JSONObject) {
                jSONObject2.put(next, copyJsonObject((JSONObject) obj));
            } else if (obj instanceof JSONArray) {
                jSONObject2.put(next, copyJsonArray((JSONArray) obj));
            } else {
                // Strings, numbers, booleans and JSONObject.NULL are immutable and are shared
                // rather than copied.
                jSONObject2.put(next, obj);
            }
        }
        return jSONObject2;
    }

    /**
     * Makes a deep copy in element order, using the same recursion as copyJsonObject.
     */
    public static JSONArray copyJsonArray(JSONArray jSONArray) throws JSONException {
        Object[] objArr = {jSONArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9697786)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9697786);
        }
        JSONArray jSONArray2 = new JSONArray();
        for (int i = 0; i < jSONArray.length(); i++) {
            Object obj = jSONArray.get(i);
            if (obj instanceof JSONObject) {
                jSONArray2.put(copyJsonObject((JSONObject) obj));
            } else if (obj instanceof JSONArray) {
                jSONArray2.put(copyJsonArray((JSONArray) obj));
            } else {
                // Leaf values are appended as they are, so the copy keeps the same length and
                // order as the source.
                jSONArray2.put(obj);
            }
        }
        return jSONArray2;
    }
}
