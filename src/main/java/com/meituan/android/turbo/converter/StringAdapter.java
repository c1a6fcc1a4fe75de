package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;

public final class StringAdapter extends BaseConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared stateless instance for String values.
     */
    public static final BaseConverter ADAPTER = new StringAdapter();

    /**
     * Reads a JSON string.
     *
     * @return Deserialization of the object
     */
    @Override
    public <T> T read(Type type, JsonReader in) throws IOException {
        if (PatchProxy.isSupport(new Object[]{type, in}, this, changeQuickRedirect, 9621053)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type, in}, this, changeQuickRedirect, 9621053);
        }

        //check whether the corresponding value can be read
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        //convert the data
        T data = (T) in.nextString();

        //returned the converted data
        return data;
    }

    /**
     * Writes a String as a JSON string.
     */
    @Override
    public <T> void write(T value, JsonWriter out) throws IOException {
        if (PatchProxy.isSupport(new Object[]{value, out}, this, changeQuickRedirect, 7169267)) {
            PatchProxy.accessDispatch(new Object[]{value, out}, this, changeQuickRedirect, 7169267);
            return;
        }

        // JsonWriter writes a null String as JSON null, so no separate null branch is needed here.
        out.value((String) value);
    }

}
