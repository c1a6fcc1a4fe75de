/*
 * Converts between JSON numbers and Double, mapping JSON null to Java null on read; both methods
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
 * Double系列转换器
 */
public final class DoubleConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new DoubleConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = DoubleConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 1306632)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 1306632);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // nextDouble accepts a number or a numeric string, so both 2.5 and "2.5" read as 2.5.
        return (T) Double.valueOf(reader.nextDouble());
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = DoubleConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 5929415)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 5929415);
            return;
        }

        // Double matches JsonWriter's Number overload, which writes a null reference as JSON null.
        writer.value((Double) value);
    }
}
