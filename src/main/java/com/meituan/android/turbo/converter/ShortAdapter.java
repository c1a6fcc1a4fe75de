package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ShortAdapter extends BaseConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared stateless instance used wherever a Short converter is needed.
     */
    public static final BaseConverter ADAPTER = new ShortAdapter();

    /**
     * Reads a JSON number as a Short.
     *
     * @return The object
     */
    @Override
    public <T> T read(Type type, JsonReader in) throws IOException {
        if (PatchProxy.isSupport(new Object[]{type, in}, this, changeQuickRedirect, 4337512)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type, in}, this, changeQuickRedirect, 4337512);
        }

        //check whether the corresponding value can be read
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        //convert the data
        T data = (T) Short.valueOf((short) in.nextInt());

        //returns the converted data
        return data;
    }

    /**
     * Writes a Short as a JSON number.
     */
    @Override
    public <T> void write(T value, JsonWriter out) throws IOException {
        if (PatchProxy.isSupport(new Object[]{value, out}, this, changeQuickRedirect, 6610031)) {
            PatchProxy.accessDispatch(new Object[]{value, out}, this, changeQuickRedirect, 6610031);
            return;
        }

        // Callers handle null themselves; this write has no JSON null branch of its own.
        out.value((Short) value);
    }
}
