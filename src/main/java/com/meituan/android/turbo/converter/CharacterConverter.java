/*
 * Converts between a JSON string and Character, mapping JSON null to Java null in both directions;
 * each method first lets PatchProxy take over the call.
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
 * Character转换器
 */
public final class CharacterConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new CharacterConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = CharacterConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 1719787)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 1719787);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // Only the first character is kept, so "abc" reads as 'a', and an empty string makes
        // charAt(0) throw StringIndexOutOfBoundsException. nextString also accepts a number token,
        // so 7 reads as '7'.
        return (T) Character.valueOf(reader.nextString().charAt(0));
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = CharacterConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 766394)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 766394);
            return;
        }

        // A null value is written as a JSON null.
        if (value == null) {
            writer.nullValue();
            return;
        }
        // String.valueOf turns the Character into a one-character string, so 'x' is written as
        // "x", which the read path turns back into 'x'.
        writer.value(String.valueOf(value));
    }
}
