/*
 * Gson adapter for String fields that accepts only JSON strings or null when reading, and writes
 * the value back as a JSON string or null.
 */
package com.meituan.android.mrn.msi.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * 强校验String类型,不匹配的类型参与，抛异常，否则会导致其他参数解析失败，且不好定位问题
 */
public class StringTypeStrongCheckAdapter extends TypeAdapter<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String read(JsonReader in) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 11373323)) {
            return (String) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 11373323);
        }
        // Numbers, booleans, arrays and objects all fail here instead of being turned into text;
        // for {"name": 12} the message names the path $.name.
        JsonToken jsonToken = in.peek();
        if (jsonToken == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it before null is returned.
            in.nextNull();
            return null;
        } else if (jsonToken == JsonToken.STRING) {
            return in.nextString();
        } else {
            throw new IllegalArgumentException("Json parse error, invalid key: " + in.getPath() + ", not string value");
        }
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{out, value}, this, changeQuickRedirect, 7273667)) {
            PatchProxy.accessDispatch(new Object[]{out, value}, this, changeQuickRedirect, 7273667);
            return;
        }
        // JsonWriter.value writes JSON null for a null value.
        out.value(value);
    }
}
