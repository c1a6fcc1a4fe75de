/*
 * Converts an Android SparseIntArray to and from a JSON object that holds its entry count under
 * mSize, its keys in an mKeys array and its int values in an mValues array. Writing walks the
 * entries by index so both arrays line up. Reading accepts the fields in any order, collects the
 * two arrays, checks that mSize is neither negative nor larger than either array, and then copies
 * the first mSize key and value pairs into a new SparseIntArray.
 */
package com.meituan.android.turbo.converter;

import android.util.SparseIntArray;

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

public class SparseIntArrayAdapter extends BaseConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared instance; the class holds no instance state.
     */
    public static final BaseConverter ADAPTER = new SparseIntArrayAdapter();

    /**
     * Reads a JSON object with mSize, mKeys and mValues into a SparseIntArray.
     *
     * @return The object
     */
    @Override
    public <T> T read(Type type, JsonReader in)
            throws IOException, ConversionException {
        // When PatchProxy reports support for this method id, its dispatched result is returned
        // instead of running the body.
        if (PatchProxy.isSupport(new Object[]{type, in}, this, changeQuickRedirect, 9972958)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type, in}, this, changeQuickRedirect, 9972958);
        }

        //check whether the corresponding value can be read
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // convert the data
        List keys = new ArrayList();
        // Stays 0 if mSize never appears, so the result is then empty.
        int size = 0;
        List values = new ArrayList();
        String name;
        in.beginObject();
        while (in.hasNext()) {
            name = in.nextName();
            // Keys and values are only buffered here; pairing waits until the whole object is
            // read, so field order is free.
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
                    // nextInt throws when a value is not an integer or does not fit in an int.
                    values.add(in.nextInt());
                }
                in.endArray();
            } else {
                // Other fields are skipped so the reader stays in step.
                in.skipValue();
            }
        }
        in.endObject();

        // For mSize 2 with mKeys [5, 1, 9] and mValues [10, 20], pairs 5→10 and 1→20 are kept and
        // 9 is dropped; mSize 3 would fail here.
        if (size < 0 || size > keys.size() || size > values.size()) {
            throw new ConversionException("Invalid mSize: " + size);
        }

        // put sorts by key, so the keys 5 and 1 above come out as 1 then 5, and a repeated key
        // overwrites.
        SparseIntArray data = new SparseIntArray(size);
        for (int i = 0; i < size; i++) {
            data.put((Integer) keys.get(i), (Integer) values.get(i));
        }

        //returns the converted data
        return (T) data;
    }

    /**
     * Writes a SparseIntArray as a JSON object with mSize, mKeys and mValues.
     */
    @Override
    public <T> void write(T value, JsonWriter out)
            throws IOException, ConversionException {
        if (PatchProxy.isSupport(new Object[]{value, out}, this, changeQuickRedirect, 3829918)) {
            PatchProxy.accessDispatch(new Object[]{value, out}, this, changeQuickRedirect, 3829918);
            return;
        }

        SparseIntArray sparseIntArray = (SparseIntArray) value;
        if (sparseIntArray == null) {
            out.nullValue();
            return;
        }

        int size = sparseIntArray.size();
        out.beginObject();
        out.name("mSize");
        out.value(size);
        out.name("mKeys");
        out.beginArray();
        // keyAt gives ascending keys, so position i in mKeys and mValues describes one entry.
        for (int i = 0; i < size; i++) {
            out.value(sparseIntArray.keyAt(i));
        }
        out.endArray();
        out.name("mValues");
        out.beginArray();
        for (int i = 0; i < size; i++) {
            out.value(sparseIntArray.valueAt(i));
        }
        out.endArray();
        out.endObject();
    }
}
