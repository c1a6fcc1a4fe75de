/*
 * Converts between JSON numbers and Float by reading a double and narrowing it, mapping JSON null
 * to Java null; both methods first let PatchProxy take over the call.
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
 * Float系列转换器
 */
public final class FloatConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new FloatConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = FloatConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 991722)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 991722);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // The double is narrowed to the nearest float, so 0.1 loses precision, and 1e39, beyond
        // float range, becomes Infinity.
        return (T) Float.valueOf((float) reader.nextDouble());
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = FloatConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 9189269)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 9189269);
            return;
        }

        // Float matches JsonWriter's Number overload, which writes a null reference as JSON null.
        writer.value((Float) value);
    }
}
