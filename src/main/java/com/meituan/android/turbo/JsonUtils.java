/*
 * Converts between JSON text and objects by looking up a converter in ConverterRegistry. fromJson
 * picks the converter by the requested Type and has it read from a JsonReader over the string.
 * toJson picks it by the value's runtime class and has it write into a string buffer.
 */
package com.meituan.android.turbo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.ConversionException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;

/**
 * JSON与对象互转的入口，按类型从ConverterRegistry取转换器
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(Type type, String json) throws IOException, ConversionException {
        JsonReader reader = new JsonReader(new StringReader(json));
        return ConverterRegistry.getConverterForType(type).read(type, reader);
    }

    public static String toJson(Object value) throws IOException, ConversionException {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        // A null value becomes the JSON literal null without any converter lookup, since there is
        // no class to look one up by.
        if (value == null) {
            writer.nullValue();
        } else {
            ConverterRegistry.getConverterForClass(value.getClass()).write(value, writer);
        }
        // The writer is flushed before the buffer is read, so that everything the JsonWriter still
        // holds reaches the StringWriter.
        writer.flush();
        return out.toString();
    }
}
