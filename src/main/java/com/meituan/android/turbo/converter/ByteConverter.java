/*
 * Converts between JSON numbers and Byte by reading an int and narrowing it, and maps JSON null to
 * Java null; both methods first let PatchProxy take over the call.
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
 * Byte转换器
 */
public final class ByteConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new ByteConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = ByteConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 12193461)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 12193461);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // The narrowing keeps only the low 8 bits, so out-of-range input wraps: 300 becomes 44 and
        // 128 becomes -128. A fractional number such as 1.5 makes nextInt throw
        // NumberFormatException.
        return (T) Byte.valueOf((byte) reader.nextInt());
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = ByteConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 13243280)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 13243280);
            return;
        }

        // Byte matches JsonWriter's Number overload, which writes the value as a number and a null
        // reference as JSON null.
        writer.value((Byte) value);
    }
}
