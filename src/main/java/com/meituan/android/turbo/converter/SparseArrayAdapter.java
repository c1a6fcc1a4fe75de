/*
 * Converts an Android SparseArray to and from a JSON object that holds its entry count under
 * mSize, its keys in an mKeys array and its values in an mValues array. Writing walks the entries
 * by index, so the two arrays line up position by position. Reading collects the count and both
 * arrays in whatever order the fields arrive, checks the count against them, and only then builds
 * the array. Values go through ConverterRegistry: the declared element type picks the converter on
 * read, and each value's runtime class picks it on write.
 */
package com.meituan.android.turbo.converter;

import android.util.SparseArray;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.ConverterRegistry;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.android.turbo.exceptions.ConversionException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SparseArrayAdapter extends BaseConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared instance; the class holds no instance state, so the same object can serve every
     * read and write.
     */
    public static final BaseConverter ADAPTER = new SparseArrayAdapter();

    /**
     * Reads a JSON object with mSize, mKeys and mValues into a SparseArray.
     *
     * @return The object
     */
    @Override
    public <T> T read(Type type, JsonReader in)
            throws IOException, ConversionException {
        // When PatchProxy reports support for this method id, its dispatched result is returned
        // and the body below never runs.
        if (PatchProxy.isSupport(new Object[]{type, in}, this, changeQuickRedirect, 1492542)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type, in}, this, changeQuickRedirect, 1492542);
        }

        //check whether the corresponding value can be read
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // convert the data
        List keys = new ArrayList();
        // Stays 0 when mSize is absent, so such input yields an empty array even if mKeys and
        // mValues are present.
        int size = 0;
        List values = new ArrayList();
        String name;
        in.beginObject();
        while (in.hasNext()) {
            name = in.nextName();
            // Fields may arrive in any order, because keys and values are paired only after the
            // object is closed; a repeated mKeys or mValues field appends to its list again.
            if ("mSize".equals(name)) {
                size = in.nextInt();
            } else if ("mKeys".equals(name)) {
                in.beginArray();
                while (in.hasNext()) {
                    keys.add(in.nextInt());
                }
                in.endArray();
            } else if ("mValues".equals(name)) {
                BaseConverter baseConverter;
                //converter for the element type
                Type[] typeArguments = TypeUtils.getTypeArguments(type);
                baseConverter = ConverterRegistry.getConverterForType(typeArguments[0]);
                in.beginArray();
                while (in.hasNext()) {
                    values.add(baseConverter.read(typeArguments[0], in));
                }
                in.endArray();
            } else {
                // Unknown fields are consumed so that the next nextName call stays aligned.
                in.skipValue();
            }
        }
        in.endObject();

        // The count must fit both lists, and entries past it are dropped: mSize 2 with mKeys [3,
        // 7, 9] and mValues [a, b] keeps 3→a and 7→b, while mSize 3 fails here.
        if (size < 0 || size > keys.size() || size > values.size()) {
            throw new ConversionException("Invalid mSize: " + size);
        }

        // The size is only an initial capacity; put keeps keys sorted and lets a repeated key
        // overwrite the earlier value, so the result can hold fewer than size entries.
        SparseArray data = new SparseArray(size);
        for (int i = 0; i < size; i++) {
            data.put((Integer) keys.get(i), values.get(i));
        }

        //returns the converted data
        return (T) data;
    }

    /**
     * Writes a SparseArray as a JSON object with mSize, mKeys and mValues.
     */
    @Override
    public <T> void write(T value, JsonWriter out)
            throws IOException, ConversionException {
        if (PatchProxy.isSupport(new Object[]{value, out}, this, changeQuickRedirect, 3719830)) {
            PatchProxy.accessDispatch(new Object[]{value, out}, this, changeQuickRedirect, 3719830);
            return;
        }

        SparseArray sparseArray = (SparseArray) value;
        if (sparseArray == null) {
            out.nullValue();
            return;
        }

        int size = sparseArray.size();
        out.beginObject();
        out.name("mSize");
        out.value(size);
        out.name("mKeys");
        out.beginArray();
        // keyAt walks in ascending key order, so index i of mKeys matches index i of mValues.
        for (int i = 0; i < size; i++) {
            out.value(sparseArray.keyAt(i));
        }
        out.endArray();
        out.name("mValues");
        out.beginArray();
        for (int i = 0; i < size; i++) {
            Object item = sparseArray.valueAt(i);
            // A null entry is still written, so the positions in mValues keep matching mKeys.
            if (item == null) {
                out.nullValue();
                continue;
            }
            //write each value with the converter for its runtime class
            BaseConverter baseConverter = ConverterRegistry.getConverterForClass(item.getClass());
            baseConverter.write(item, out);
        }
        out.endArray();
        out.endObject();
    }
}
