/*
 * Converts an org.json tree into a Gson tree by recursion: toGsonObject walks an object's keys and
 * toGsonArray walks an array's indices, and each calls the other whenever a value is itself an
 * object or array. Strings, numbers and booleans become Gson primitives, and JSONObject.NULL
 * becomes a Gson null. Both methods first ask PatchProxy whether a replacement is registered under
 * their constant; if so, the dispatched result is returned and the conversion below is skipped. A
 * null input gives a null result.
 */
package com.meituan.android.mrn.msi.api.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Read at the start of both methods and handed to PatchProxy; the conversion code runs only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new JsonObject entry by entry, so for {"a":{"b":[1,"x"]}} the value of "a" comes
     * from a nested toGsonObject call and "b" from toGsonArray. An empty JSONObject yields an
     * empty JsonObject.
     */
    public static JsonObject toGsonObject(JSONObject json) throws JSONException {

        Object[] objects = {json};
        ChangeQuickRedirect changeQuickRedirect = JsonConverter.changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(objects, null, changeQuickRedirect, 12943835);
        if ( isSupport) {
            return (JsonObject) PatchProxy.accessDispatch(objects, (Object) null, changeQuickRedirect, 12943835);
        } else if (json == null) {
            return null;
        } else {
            JsonObject jsonGsonObj = new JsonObject();

            // Entries are added in the order the keys iterator gives them.
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A key from keys() is present, and an explicit JSON null is held as
                // JSONObject.NULL, which the last branch handles.
                Object value = json.get(key);
                if (value instanceof JSONObject) {
                    jsonGsonObj.add(key, toGsonObject(JSONObject.class.cast(value)));
                } else if (value instanceof JSONArray) {
                    jsonGsonObj.add(key, toGsonArray(JSONArray.class.cast(value)));
                } else if (value instanceof String) {
                    jsonGsonObj.addProperty(key, String.class.cast(value));
                } else if (value instanceof Number) {
                    // The Number instance is kept as is, so Integer, Long and Double keep their
                    // own types inside the Gson primitive.
                    jsonGsonObj.addProperty(key, Number.class.cast(value));
                } else if (value instanceof Boolean) {
                    jsonGsonObj.addProperty(key, Boolean.class.cast(value));
                } else {
                    // JSONObject.NULL becomes a Gson null; anything else is stored as its string form
                    jsonGsonObj.addProperty(key, JSONObject.NULL.equals(value) ? null : String.valueOf(value));
                }
            }

            return jsonGsonObj;
        }
    }

    /**
     * Mirrors toGsonObject for arrays, visiting indices 0 to length() - 1 in order; an empty array
     * yields an empty JsonArray.
     */
    public static JsonArray toGsonArray(JSONArray json) throws JSONException {
        Object[] objects = new Object[]{json};
        ChangeQuickRedirect changeQuickRedirect = JsonConverter.changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(objects, (Object) null, changeQuickRedirect, 9531515);
        if ( isSupport) {
            return (JsonArray)PatchProxy.accessDispatch(objects, (Object) null,  changeQuickRedirect, 9531515);
        } else if (json == null) {
            return null;
        } else {
            JsonArray jsonGsonArray = new JsonArray();

            for(int i = 0; i < json.length(); ++i) {
                // JSONArray.get throws JSONException when the slot holds a Java null reference,
                // and that exception ends the whole conversion; JSON nulls arrive as
                // JSONObject.NULL instead.
                Object value = json.get(i);
                if (value instanceof JSONObject) {
                    jsonGsonArray.add(toGsonObject(JSONObject.class.cast(value)));
                } else if (value instanceof JSONArray) {
                    jsonGsonArray.add(toGsonArray(JSONArray.class.cast(value)));
                } else if (value instanceof String) {
                    jsonGsonArray.add(String.class.cast(value));
                } else if (value instanceof Number) {
                    jsonGsonArray.add(Number.class.cast(value));
                } else if (value instanceof Boolean) {
                    jsonGsonArray.add(Boolean.class.cast(value));
                } else {
                    // JSONObject.NULL becomes a Gson null; anything else is stored as its string form
                    jsonGsonArray.add(JSONObject.NULL.equals(value) ? null : String.valueOf(value));
                }
            }

            return jsonGsonArray;
        }
    }


}
