/*
 * Picks a JSON converter for a Java type. Fixed cases come first: primitives and their boxes,
 * String, enums, arrays, collections, maps, JsonElement and the Sparse arrays. Any other class
 * gets a reflective ObjectConverter, cached per class. ObjectConverter reads and writes fields by
 * name and calls back into this registry for each field's value, so nested objects recurse through
 * the same lookup. Only the raw class of a generic Type picks the converter; the full Type is
 * passed on to read so element and field types can still be resolved.
 */
package com.meituan.android.turbo;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.converter.ArrayConverter;
import com.meituan.android.turbo.converter.BaseConverter;
import com.meituan.android.turbo.converter.BooleanConverter;
import com.meituan.android.turbo.converter.ByteConverter;
import com.meituan.android.turbo.converter.CharacterConverter;
import com.meituan.android.turbo.converter.CollectionConverter;
import com.meituan.android.turbo.converter.DoubleConverter;
import com.meituan.android.turbo.converter.EnumConverter;
import com.meituan.android.turbo.converter.FloatConverter;
import com.meituan.android.turbo.converter.IntegerConverter;
import com.meituan.android.turbo.converter.JsonElementConverter;
import com.meituan.android.turbo.converter.LongConverter;
import com.meituan.android.turbo.converter.MapAdapter;
import com.meituan.android.turbo.converter.ShortAdapter;
import com.meituan.android.turbo.converter.SparseArrayAdapter;
import com.meituan.android.turbo.converter.SparseBooleanArrayAdapter;
import com.meituan.android.turbo.converter.SparseIntArrayAdapter;
import com.meituan.android.turbo.converter.SparseLongArrayAdapter;
import com.meituan.android.turbo.converter.StringAdapter;
import com.meituan.android.turbo.exceptions.ConversionException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按类型查找转换器：基本类型、字符串、枚举、数组、集合、Map、Sparse*数组和JsonElement各有转换器，
 * 其它类（如@JsonType实体）按字段读写
 */
public final class ConverterRegistry {

    /**
     * Reflective converters per class, so the field scan in the ObjectConverter constructor runs
     * once per class.
     */
    private static final Map<Class, BaseConverter> OBJECT_CONVERTERS = new ConcurrentHashMap<>();

    private ConverterRegistry() {
    }

    public static BaseConverter getConverterForType(Type type) {
        return getConverterForClass(TypeUtils.getRawType(type));
    }

    /**
     * Order matters: the fixed checks win over the cache, so, for example, a Map implementation
     * always gets MapAdapter and never a field-based converter.
     */
    public static BaseConverter getConverterForClass(Class clazz) {
        if (clazz == String.class) {
            return StringAdapter.ADAPTER;
        } else if (clazz == Integer.class || clazz == int.class) {
            return IntegerConverter.INSTANCE;
        } else if (clazz == Long.class || clazz == long.class) {
            return LongConverter.INSTANCE;
        } else if (clazz == Double.class || clazz == double.class) {
            return DoubleConverter.INSTANCE;
        } else if (clazz == Float.class || clazz == float.class) {
            return FloatConverter.INSTANCE;
        } else if (clazz == Boolean.class || clazz == boolean.class) {
            return BooleanConverter.INSTANCE;
        } else if (clazz == Short.class || clazz == short.class) {
            return ShortAdapter.ADAPTER;
        } else if (clazz == Byte.class || clazz == byte.class) {
            return ByteConverter.INSTANCE;
        } else if (clazz == Character.class || clazz == char.class) {
            return CharacterConverter.INSTANCE;
        } else if (clazz.isEnum() || (clazz.getSuperclass() != null && clazz.getSuperclass().isEnum())) {
            return EnumConverter.INSTANCE;
        } else if (clazz.isArray()) {
            return ArrayConverter.INSTANCE;
        } else if (Collection.class.isAssignableFrom(clazz)) {
            return CollectionConverter.INSTANCE;
        } else if (Map.class.isAssignableFrom(clazz)) {
            return MapAdapter.ADAPTER;
        } else if (JsonElement.class.isAssignableFrom(clazz)) {
            return JsonElementConverter.INSTANCE;
        } else if (clazz == SparseArray.class) {
            return SparseArrayAdapter.ADAPTER;
        } else if (clazz == SparseBooleanArray.class) {
            return SparseBooleanArrayAdapter.ADAPTER;
        } else if (clazz == SparseIntArray.class) {
            return SparseIntArrayAdapter.ADAPTER;
        } else if (clazz == SparseLongArray.class) {
            return SparseLongArrayAdapter.ADAPTER;
        }
        // The first request for a class builds and stores its converter; later requests reuse it.
        BaseConverter converter = OBJECT_CONVERTERS.get(clazz);
        if (converter == null) {
            converter = new ObjectConverter(clazz);
            OBJECT_CONVERTERS.put(clazz, converter);
        }
        return converter;
    }

    /** 实体类转换器：以字段名为键读写非static、非transient字段，未知键跳过，null值不写出 */
    private static final class ObjectConverter extends BaseConverter {
        private final Class clazz;
        private final List<Field> fields = new ArrayList<>();

        /**
         * Collects the fields of the class and all its superclasses up to Object, leaving out
         * static, transient and compiler-generated fields.
         */
        ObjectConverter(Class clazz) {
            this.clazz = clazz;
            // Subclass fields come before superclass fields, so with two fields of the same name,
            // lookup and writing meet the subclass one first.
            for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // setAccessible lets private fields be read and written through reflection.
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
        }

        /**
         * Linear search by name; the first match in collection order wins.
         */
        private Field field(String name) {
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            return null;
        }

        @Override
        public <T> T read(Type type, JsonReader reader) throws IOException, ConversionException {
            // A JSON null yields a null object without calling the constructor.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            Object object;
            try {
                // The class must have a no-argument constructor, private allowed; otherwise a
                // ConversionException wraps the failure.
                Constructor constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                object = constructor.newInstance();
            } catch (Exception e) {
                throw new ConversionException(e);
            }
            reader.beginObject();
            while (reader.hasNext()) {
                // Keys with no matching field are skipped along with their whole value.
                Field field = field(reader.nextName());
                if (field == null) {
                    reader.skipValue();
                    continue;
                }
                // Resolves type variables against the requested type, so a List<T> field in a
                // Box<String> is read as List<String>.
                Type fieldType = $Gson$Types.resolve(type, clazz, field.getGenericType());
                Object value = getConverterForType(fieldType).read(fieldType, reader);
                // A null value is not assigned, so the field keeps whatever the constructor set.
                if (value != null) {
                    try {
                        field.set(object, value);
                    } catch (IllegalAccessException e) {
                        throw new ConversionException(e);
                    }
                }
            }
            reader.endObject();
            return (T) object;
        }

        @Override
        public <T> void write(T value, JsonWriter writer) throws IOException, ConversionException {
            // A null object is written as a JSON null.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            for (Field field : fields) {
                Object fieldValue;
                try {
                    fieldValue = field.get(value);
                } catch (IllegalAccessException e) {
                    throw new ConversionException(e);
                }
                // Null fields are left out entirely rather than written as JSON null.
                if (fieldValue != null) {
                    writer.name(field.getName());
                    // The converter is chosen by the value's runtime class rather than the
                    // declared field type, so a subclass value is written with its own fields.
                    getConverterForClass(fieldValue.getClass()).write(fieldValue, writer);
                }
            }
            writer.endObject();
        }
    }
}
