/*
 * A shared lenient Gson converts JSON text to typed objects and objects to JSON trees; fromJson
 * turns a null parse result into an exception, so its return is never null.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    public final static Gson gson = new GsonBuilder().setLenient().create();

    @NonNull
    public static <T> T fromJson(final String text, final Class<T> clazz) throws JsonSyntaxException {
        T result = gson.fromJson(text, clazz);
        // Gson yields null for the JSON literal null, for example.
        if (result == null) {
            throw new JsonSyntaxException("result should not be null");
        }
        return result;
    }

    /** The object as a JSON tree (toString gives its JSON text). */
    public static com.google.gson.JsonElement toJson(Object object) {
        return gson.toJsonTree(object);
    }

}
