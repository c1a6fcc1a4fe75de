/*
 * Converts an Android SparseLongArray to and from a JSON object that holds its entry count under
 * mSize, its int keys in an mKeys array and its long values in an mValues array. Writing walks the
 * entries by index so the two arrays line up. Reading buffers the count and both arrays in any
 * field order, rejects a count that is negative or larger than either array, and builds the result
 * from the first mSize pairs. Both methods suppress lint's API-level check, so the platform
 * running them must provide SparseLongArray.
 */
package com.meituan.android.turbo.converter;

import android.annotation.SuppressLint;
import android.util.SparseLongArray;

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

public class SparseLongArrayAdapter extends BaseConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared instance; the class holds no instance state.
     */
    public static final BaseConverter ADAPTER = new SparseLongArrayAdapter();

    /**
     * Reads a JSON object with mSize, mKeys and mValues into a SparseLongArray.
     *
     * @return The object
     */
    @Override
    @SuppressLint("NewApi")
    public <T> T read(Type type, JsonReader in)
            throws IOException, ConversionException {
        // When PatchProxy reports support for this method id, its dispatched result is used and
        // the body is skipped.
        if (PatchProxy.isSupport(new Object[]{type, in}, this, changeQuickRedirect, 16416671)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type, in}, this, changeQuickRedirect, 16416671);
        }

        //check whether the corresponding value can be read
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // convert the data
        List keys = new ArrayList();
        // Keeps 0 without an mSize field, yielding an empty array.
        int size = 0;
        List values = new ArrayList();
        String name;
        in.beginObject();
        while (in.hasNext()) {
            name = in.nextName();
            // Pairing waits until the object is closed, so the three fields may come in any order.
            if ("mSize".equals(name)) {
                size = in.nextInt();
            } else if ("mKeys".equals(name)) {
                in.beginArray();
                while (in.hasNext()) {
                    // Keys are read as ints while values are read as longs.
                    keys.add(in.nextInt());
                }
                in.endArray();
            } else if ("mValues".equals(name)) {
                in.beginArray();
                while (in.hasNext()) {
                    // nextLong throws for values that are not integral or exceed the long range.
                    values.add(in.nextLong());
                }
                in.endArray();
            } else {
                // Unrecognised fields are skipped to keep the reader aligned.
                in.skipValue();
            }
        }
        in.endObject();

        // Example: mSize 2, mKeys [1, 2], mValues [100] fails, because only one value exists for
        // two keys.
        if (size < 0 || size > keys.size() || size > values.size()) {
            throw new ConversionException("Invalid mSize: " + size);
        }

        // put keeps keys sorted and lets a later duplicate key win.
        SparseLongArray data = new SparseLongArray(size);
        for (int i = 0; i < size; i++) {
            data.put((Integer) keys.get(i), (Long) values.get(i));
        }

        //returns the converted data
        return (T) data;
    }

    /**
     * Writes a SparseLongArray as a JSON object with mSize, mKeys and mValues.
     */
    @Override
    @SuppressLint("NewApi")
    public <T> void write(T value, JsonWriter out)
            throws IOException, ConversionException {
        if (PatchProxy.isSupport(new Object[]{value, out}, this, changeQuickRedirect, 15893382)) {
            PatchProxy.accessDispatch(new Object[]{value, out}, this, changeQuickRedirect, 15893382);
            return;
        }

        SparseLongArray sparseLongArray = (SparseLongArray) value;
        if (sparseLongArray == null) {
            out.nullValue();
            return;
        }

        int size = sparseLongArray.size();
        out.beginObject();
        out.name("mSize");
        out.value(size);
        out.name("mKeys");
        out.beginArray();
        // Ascending key order from keyAt, matched index for index by mValues.
        for (int i = 0; i < size; i++) {
            out.value(sparseLongArray.keyAt(i));
        }
        out.endArray();
        out.name("mValues");
        out.beginArray();
        for (int i = 0; i < size; i++) {
            out.value(sparseLongArray.valueAt(i));
        }
        out.endArray();
        out.endObject();
    }
}
