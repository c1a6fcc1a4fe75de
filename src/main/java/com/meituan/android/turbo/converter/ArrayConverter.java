/*
 * Reads a JSON array into a Java array and writes a Java array back as a JSON array. Each element
 * goes to a converter that ConverterRegistry returns for the element type. Reading buffers
 * elements in a list because the length is known only after endArray, then copies them into an
 * array built by reflection. Both methods map JSON null to Java null and back, and both first let
 * PatchProxy take over the call.
 */
package com.meituan.android.turbo.converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.ConverterRegistry;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.android.turbo.exceptions.ConversionException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Array转换器
 */
public final class ArrayConverter extends BaseConverter {

    /**
     * Static, so one redirect setting covers every instance; each method copies it into a local
     * before asking PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new ArrayConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException, ConversionException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = ArrayConverter.changeQuickRedirect;
        // If PatchProxy reports a redirect for this call, its dispatched result is returned and
        // the body below is skipped.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 7338273)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 7338273);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        Type elementType = TypeUtils.getComponentType(type);
        BaseConverter elementConverter = ConverterRegistry.getConverterForType(elementType);

        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(elementConverter.read(elementType, reader));
        }
        reader.endArray();

        int size = list.size();
        // The array class comes from the raw element type, so a primitive element type gives a
        // primitive array. Array.set then unboxes each element, and a null element, as in [1,
        // null] read as int[], throws IllegalArgumentException.
        Object array = Array.newInstance(TypeUtils.getRawType(elementType), size);
        for (int i = 0; i < size; i++) {
            Array.set(array, i, list.get(i));
        }
        return (T) array;
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException, ConversionException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = ArrayConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 14736292)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 14736292);
            return;
        }

        if (value == null) {
            writer.nullValue();
            return;
        }

        Class<?> componentClass = value.getClass().getComponentType();
        // One converter, chosen by the array's declared component class, serves every element. In
        // an Object[], each element therefore goes to the converter for Object rather than one for
        // its own class.
        BaseConverter elementConverter = ConverterRegistry.getConverterForClass(componentClass);

        writer.beginArray();
        int length = Array.getLength(value);

        for (int i = 0; i < length; i++) {
            Object element = Array.get(value, i);

            // Null elements are written here so the element converter is never handed null; {"a",
            // null} becomes ["a",null].
            if (element == null) {
                writer.nullValue();
            } else {
                elementConverter.write(element, writer);
            }
        }

        writer.endArray();
    }
}
