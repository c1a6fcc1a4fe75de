/*
 * Converts between JSON true/false and Boolean, mapping JSON null to Java null on read; each
 * method first lets PatchProxy take over the call.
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
 * Boolean转换器
 */
public final class BooleanConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared instance; the class keeps no per-instance state, so one object can serve every
     * call.
     */
    public static final BaseConverter INSTANCE = new BooleanConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = BooleanConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 12144280)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 12144280);
        }

        // The null token must be consumed with nextNull so the reader moves past it; nextBoolean
        // would throw on it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // nextBoolean accepts only a true or false token, so a quoted "true" or a number throws
        // IllegalStateException.
        return (T) Boolean.valueOf(reader.nextBoolean());
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = BooleanConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 15034134)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 15034134);
            return;
        }

        // A null value reaches JsonWriter's Boolean overload, which writes it as JSON null.
        writer.value((Boolean) value);
    }
}
