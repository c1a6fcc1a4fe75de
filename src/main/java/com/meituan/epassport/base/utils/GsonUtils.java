/*
 * Holds one shared Gson instance that writes null fields, parses leniently and stores Dates as
 * epoch milliseconds. The parse and write helpers wrap it so that any failure is logged through
 * DebugLog and becomes a null result instead of an exception. The two Date callbacks are
 * registered on that instance and are the only place the Date format is defined.
 */
package com.meituan.epassport.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonUtils {

    public static final Gson GSON = new GsonBuilder()
            .serializeNulls()//允许空值
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>)
                    (date, type, jsonSerializationContext) -> serializeDate(date, type, jsonSerializationContext))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>)
                    (jsonElement, type, jsonDeserializationContext) ->
                            deserializeDate(jsonElement, type, jsonDeserializationContext))
            .setLenient()//宽松解析
            .create();

    /**
     * Returns null both for a failed parse and for input that Gson itself maps to null, so callers
     * cannot tell the two apart.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            DebugLog.logError("GsonUtil", e.getMessage());
            return null;
        }
    }

    /**
     * Takes a full Type, so generic targets such as a list of a model class keep their element
     * type.
     */
    public static <T> T fromJsonWithType(String json, Type type) throws JsonSyntaxException {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            DebugLog.logError("GsonUtil", e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            DebugLog.logError("GsonUtil", e.getMessage());
            return null;
        }
    }

    /**
     * A Date 1500 ms past the epoch is written as the JSON string "1500", not as a number.
     */
    public static JsonElement serializeDate(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(String.valueOf(date.getTime()));
    }

    public static Date deserializeDate(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // getAsLong accepts both the numeric form and the quoted string form written by
        // serializeDate, so "1500" and 1500 give the same Date.
        return new Date(jsonElement.getAsLong());
    }
}
