/*
 * Converts between JSON numbers and Integer, mapping JSON null to Java null on read; both methods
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
 * Integer转换器
 */
public class IntegerConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new IntegerConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = IntegerConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 3833559)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 3833559);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // nextInt takes a whole number or numeric string within int range. Values such as 1.5 or
        // 3000000000 throw NumberFormatException instead of being truncated.
        return (T) Integer.valueOf(reader.nextInt());
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = IntegerConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 5846032)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 5846032);
            return;
        }

        // Integer matches JsonWriter's Number overload, which writes a null reference as JSON
        // null.
        writer.value((Integer) value);
    }
}
