/*
 * Converts between enum constants and their names as JSON strings, with JSON null mapping to Java
 * null in both directions; both methods first let PatchProxy take over the call.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Enum转换器
 */
public final class EnumConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new EnumConverter();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = EnumConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 6156830)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 6156830);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // The enum class is the raw type of the target, and the string must equal a constant's
        // name exactly, case included. For a constant RED, the input "red" throws
        // IllegalArgumentException.
        return (T) Enum.valueOf((Class<Enum>) TypeUtils.getRawType(type), reader.nextString());
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = EnumConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 6347314)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 6347314);
            return;
        }

        if (value == null) {
            writer.nullValue();
        } else {
            // name() is written rather than toString(), so the output is always the exact text
            // Enum.valueOf accepts on the read path, even when toString is overridden.
            writer.value(((Enum) value).name());
        }
    }
}
