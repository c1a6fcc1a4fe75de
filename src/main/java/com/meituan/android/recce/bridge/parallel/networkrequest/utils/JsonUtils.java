/*
 * Reads and replaces values nested in a Gson JsonObject along a path of keys passed as varargs.
 * Both methods walk the path the same way: each key is looked up in the current object, and the
 * walk descends only when the value found is itself a JsonObject. The walk stops at a missing key
 * or at the last key. putElement repeats that walk to decide whether a write happens and which
 * object receives it.
 */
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

    public static JsonElement getElement(JsonObject jsonObject, String... keys) {
        Object[] objArr = {jsonObject, keys};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14479374)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14479374);
        }
        if (jsonObject == null || keys == null || keys.length == 0) {
            return null;
        }
        JsonElement jsonElement = jsonObject;
        JsonObject currentObject = jsonObject;
        for (int i = 0; i < keys.length; i++) {
            jsonElement = currentObject.get(keys[i]);
            // Stopping at the last key keeps that leaf as the result, whatever its JSON type. A
            // missing key at any step gives null.
            if (jsonElement == null || i == keys.length - 1) {
                break;
            }
            // A value that is not an object does not end the walk, so the next key is looked up
            // again in the same object. For example, {"a":1,"b":2} with keys a, b returns 2.
            if (jsonElement instanceof JsonObject) {
                currentObject = (JsonObject) jsonElement;
            }
        }
        return jsonElement;
    }

    public static void putElement(JsonObject jsonObject, JsonElement jsonElement, String... keys) {
        Object[] objArr = {jsonObject, jsonElement, keys};
        ChangeQuickRedirect changeQuickRedirect = JsonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10135854)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10135854);
            return;
        }
        if (jsonObject == null || keys == null || keys.length == 0) {
            return;
        }
        JsonElement found = jsonObject;
        JsonObject currentObject = jsonObject;
        for (int i = 0; i < keys.length; i++) {
            found = currentObject.get(keys[i]);
            if (found == null || i == keys.length - 1) {
                break;
            }
            if (found instanceof JsonObject) {
                currentObject = (JsonObject) found;
            }
        }
        // Only an existing key is replaced. If any key on the path is missing, found is null and
        // nothing is written, so no intermediate objects are created. The write goes to the last
        // key of whichever object the walk ended in.
        if (found != null) {
            currentObject.add(keys[keys.length - 1], jsonElement);
        }
    }
}
