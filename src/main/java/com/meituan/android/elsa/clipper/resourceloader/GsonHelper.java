/*
 * Converts between JSON and objects with a new Gson per call. Parsing yields null on null input or
 * on any thrown error, after printing its stack trace, and serializing null yields an empty
 * string.
 */
package com.meituan.android.elsa.clipper.resourceloader;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonHelper {

    public static <T> T fromJson2(String json, Type objectType) {
        if (json == null || objectType == null) {
            return null;
        }
        try {
            return new GsonBuilder().create().fromJson(json, objectType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson3(Object o) {
        if (o == null) {
            return "";
        }
        return new GsonBuilder().create().toJson(o);
    }
}
