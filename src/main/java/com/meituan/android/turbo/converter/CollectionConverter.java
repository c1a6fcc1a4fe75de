/*
 * Reads a JSON array into a Collection whose class is picked from the target type, and writes any
 * Collection as a JSON array. Reading takes the element type from the first type argument and uses
 * one converter for every element. Writing looks up a converter for each element from its runtime
 * class, so mixed contents are handled element by element. createCollection maps common interfaces
 * to default implementations and builds other classes through their no-argument constructor.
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
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Collection转换器
 */
public final class CollectionConverter extends BaseConverter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BaseConverter INSTANCE = new CollectionConverter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(Type type, JsonReader reader) throws IOException, ConversionException {
        Object[] objects = {type, reader};
        ChangeQuickRedirect changeQuickRedirect = CollectionConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 7145538)) {
            return (T) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 7145538);
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        Class clazz = TypeUtils.getRawType(type);
        // Index 0 needs at least one type argument; for List<String> the element type is String,
        // and its converter reads every element.
        Type elementType = TypeUtils.getTypeArguments(type)[0];
        BaseConverter elementConverter = ConverterRegistry.getConverterForType(elementType);

        // Elements are added in input order, so a Set target drops duplicates: [1, 1, 2] read as
        // Set<Integer> holds two elements.
        Collection collection = createCollection(clazz);
        reader.beginArray();
        while (reader.hasNext()) {
            collection.add(elementConverter.read(elementType, reader));
        }
        reader.endArray();
        return (T) collection;
    }

    @Override
    public <T> void write(T value, JsonWriter writer) throws IOException, ConversionException {
        Object[] objects = {value, writer};
        ChangeQuickRedirect changeQuickRedirect = CollectionConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 3787587)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 3787587);
            return;
        }

        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginArray();
            for (Object element : ((Collection<?>) value)) {
                // Nulls are written directly because no converter can be looked up from a null
                // element's class.
                if (element == null) {
                    writer.nullValue();
                } else {
                    ConverterRegistry.getConverterForClass(element.getClass()).write(element, writer);
                }
            }
            writer.endArray();
        }
    }

    public final Collection createCollection(Class cls) throws ConversionException {
        Object[] objects = {cls};
        ChangeQuickRedirect changeQuickRedirect = CollectionConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 12602187)) {
            return (Collection) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 12602187);
        }

        // Classes are matched by identity, not assignability, so only the exact classes listed get
        // these defaults. List, ArrayList and Collection all become ArrayList, and Set becomes an
        // unordered HashSet.
        if (cls == List.class || cls == ArrayList.class || cls == Collection.class) {
            return new ArrayList<>();
        } else if (cls == Set.class || cls == HashSet.class) {
            return new HashSet<>();
        } else if (cls == LinkedList.class) {
            return new LinkedList();
        } else if (cls == LinkedHashSet.class) {
            return new LinkedHashSet<>();
        } else if (cls == Queue.class) {
            return new ArrayDeque<>();
        } else if (cls == SortedSet.class) {
            // A SortedSet becomes a naturally ordered TreeSet, so its elements must be Comparable
            // or adding them throws ClassCastException.
            return new TreeSet<>();
        } else if (cls.isInterface()) {
            throw new ConversionException("Can't create instance for: " + cls.getSimpleName());
        } else {
            try {
                // Concrete classes need an accessible no-argument constructor. Any failure,
                // including an abstract class or a class that is not a Collection, is wrapped in
                // ConversionException.
                return (Collection) cls.newInstance();
            } catch (Exception e) {
                throw new ConversionException(e);
            }
        }
    }
}
