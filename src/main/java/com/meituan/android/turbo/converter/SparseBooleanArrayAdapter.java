/*
 * Converts an Android SparseBooleanArray to and from a JSON object that holds its entry count
 * under mSize, its int keys in an mKeys array and its booleans in an mValues array. Writing emits
 * both arrays by index so they match position by position. Reading gathers the count and both
 * arrays in any field order, rejects a count the arrays cannot supply, and then puts the first
 * mSize pairs into a new array.
 */
package com.meituan.android.turbo.converter;

import android.util.SparseBooleanArray;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.exceptions.ConversionException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SparseBooleanArrayAdapter extends BaseConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared instance; the class holds no instance state.
     */
    public static final BaseConverter ADAPTER = new SparseBooleanArrayAdapter();

    /**
     * Reads a JSON object with mSize, mKeys and mValues into a SparseBooleanArray.
     *
     * @return The object
     */
    @Override
    public <T> T read(Type type, JsonReader in)
            throws IOException, ConversionException {
        // When PatchProxy reports support for this method id, its dispatched result replaces the
        // body below.
        if (PatchProxy.isSupport(new Object[]{type, in}, this, changeQuickRedirect, 8780974)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type, in}, this, changeQuickRedirect, 8780974);
        }

        //check whether the corresponding value can be read
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // convert the data
        List keys = new ArrayList();
        // Remains 0 when mSize is missing, which gives an empty array.
        int size = 0;
        List values = new ArrayList();
        String name;
        in.beginObject();
        while (in.hasNext()) {
            name = in.nextName();
            // Field order does not matter, since pairing happens only after endObject.
            if ("mSize".equals(name)) {
                size = in.nextInt();
            } else if ("mKeys".equals(name)) {
                in.beginArray();
                while (in.hasNext()) {
                    keys.add(in.nextInt());
                }
                in.endArray();
            } else if ("mValues".equals(name)) {
                in.beginArray();
                while (in.hasNext()) {
                    // nextBoolean accepts only JSON true or false; a number or null here makes the
                    // reader throw.
                    values.add(in.nextBoolean());
                }
                in.endArray();
            } else {
                // Unknown fields are skipped whole so reading can continue with the next name.
                in.skipValue();
            }
        }
        in.endObject();

        // Example: mSize 1, mKeys [4, 8], mValues [true, false] gives {4: true}; a negative mSize,
        // or one above either list's length, is rejected.
        if (size < 0 || size > keys.size() || size > values.size()) {
            throw new ConversionException("Invalid mSize: " + size);
        }

        // put keeps keys sorted, and a repeated key keeps only its last value.
        SparseBooleanArray data = new SparseBooleanArray(size);
        for (int i = 0; i < size; i++) {
            data.put((Integer) keys.get(i), (Boolean) values.get(i));
        }

        //returns the converted data
        return (T) data;
    }

    /**
     * Writes a SparseBooleanArray as a JSON object with mSize, mKeys and mValues.
     */
    @Override
    public <T> void write(T value, JsonWriter out)
            throws IOException, ConversionException {
        if (PatchProxy.isSupport(new Object[]{value, out}, this, changeQuickRedirect, 10125101)) {
            PatchProxy.accessDispatch(new Object[]{value, out}, this, changeQuickRedirect, 10125101);
            return;
        }

        SparseBooleanArray sparseBooleanArray = (SparseBooleanArray) value;
        if (sparseBooleanArray == null) {
            out.nullValue();
            return;
        }

        int size = sparseBooleanArray.size();
        out.beginObject();
        out.name("mSize");
        out.value(size);
        out.name("mKeys");
        out.beginArray();
        // Keys come out in ascending order, matching the mValues index for index.
        for (int i = 0; i < size; i++) {
            out.value(sparseBooleanArray.keyAt(i));
        }
        out.endArray();
        out.name("mValues");
        out.beginArray();
        for (int i = 0; i < size; i++) {
            out.value(sparseBooleanArray.valueAt(i));
        }
        out.endArray();
        out.endObject();
    }
}
