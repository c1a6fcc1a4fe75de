/*
 * Converts between JSON numbers and Long, mapping JSON null to Java null on read; both methods
 * first let PatchProxy take over the call.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Long系列转换器
 */
public final class LongConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new LongConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = LongConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 3830077)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 3830077);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // nextLong takes a whole number or numeric string, so "42" reads as 42, while 1.5 throws
        // NumberFormatException instead of being truncated.
        return (T) Long.valueOf(reader.nextLong());
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = LongConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 10361008)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10361008);
            return;
        }

        // Long matches JsonWriter's Number overload, which writes a null reference as JSON null.
        writer.value((Long) value);
    }
}
