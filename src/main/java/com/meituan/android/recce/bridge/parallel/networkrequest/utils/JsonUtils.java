package com.meituan.android.recce.bridge.parallel.networkrequest.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5933434481491726448L);
    }

    /**
     * Follows the key path one level at a time; returns null for a null object, null or empty
     * path, or the first missing key.
     */
    public static JsonElement getElement(JsonObject jsonObject, String... strArr) {
        Object[] objArr = {jsonObject, strArr};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14479374)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14479374);
        }
        if (jsonObject == null || strArr == null || strArr.length == 0) {
            return null;
        }
        JsonElement jsonElement = jsonObject;
        JsonObject jsonObject2 = jsonObject;
        for (int i = 0; i < strArr.length; i++) {
            jsonElement = jsonObject2.get(strArr[i]);
            if (jsonElement == null || i == strArr.length - 1) {
                break;
            }
            // A non-object value in the middle of the path is not descended into, so the next key
            // is looked up in the same object again.
            if (jsonElement instanceof JsonObject) {
                jsonObject2 = (JsonObject) jsonElement;
            }
        }
        return jsonElement;
    }

    /**
     * Replaces the value at the last key of an existing path; nothing is created, so a missing
     * intermediate key or a missing last key means no write.
     */
    public static void putElement(JsonObject jsonObject, JsonElement jsonElement, String... strArr) {
        Object[] objArr = {jsonObject, jsonElement, strArr};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10135854)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10135854);
            return;
        }
        if (jsonObject == null || strArr == null || strArr.length == 0) {
            return;
        }
        JsonElement jsonElement2 = jsonObject;
        JsonObject jsonObject2 = jsonObject;
        for (int i = 0; i < strArr.length; i++) {
            jsonElement2 = jsonObject2.get(strArr[i]);
            if (jsonElement2 == null || i == strArr.length - 1) {
                break;
            }
            if (jsonElement2 instanceof JsonObject) {
                jsonObject2 = (JsonObject) jsonElement2;
            }
        }
        // The last key must already exist, since a null lookup stops the walk without adding
        // anything.
        if (jsonElement2 != null) {
            jsonObject2.add(strArr[strArr.length - 1], jsonElement);
        }
    }
}
