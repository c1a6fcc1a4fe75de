package com.meituan.android.turbo.converter;

import com.google.gson.internal.JsonReaderInternalAccess;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Converts maps to and from JSON objects. Keys are written in their string form.
 */
public final class MapAdapter extends BaseConverter {
    /**
     * Robust patch hook; when a patch is installed, PatchProxy.isSupport returns true and the
     * patched body runs in place of the method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared stateless instance; the adapter keeps no fields, so one instance can serve all
     * callers.
     */
    public static final BaseConverter ADAPTER = new MapAdapter();

    /**
     * Reads a JSON object into a map.
     *
     * @return the deserialized map, or null for a JSON null
     */
    @Override
    public <T> T read(Type type, JsonReader in)
            throws IOException, ConversionException {
        if (PatchProxy.isSupport(new Object[]{type, in}, this, changeQuickRedirect, 16625102)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type, in}, this, changeQuickRedirect, 16625102);
        }
        // check whether the corresponding value is available
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        //Raw class of the map type
        Class clazz = TypeUtils.getRawType(type);
        //Get all the parameters of the type
        Type[] typeArguments = TypeUtils.getTypeArguments(type);
        //Get the corresponding type of converter
        BaseConverter keyConverter = ConverterRegistry.getConverterForType(typeArguments[0]);
        // Assumes a parameterized type with two arguments, key then value; a raw Map type gives no
        // arguments to index here.
        BaseConverter valueConverter = ConverterRegistry.getConverterForType(typeArguments[1]);

        //Create a Map based on the type
        Map map = createMap(clazz);

        in.beginObject();
        while (in.hasNext()) {
            // JSON object names are strings; promoting the pending name to a value lets the key
            // converter read it with its normal read call, so an Integer key converter can parse
            // "5" as 5.
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
            // read key
            Object key = keyConverter.read(typeArguments[0], in);
            // read value
            Object value = valueConverter.read(typeArguments[1], in);

            // Duplicate JSON names overwrite earlier entries, so the last value for a key wins.
            map.put(key, value);
        }
        in.endObject();
        return (T) map;
    }

    /**
     * Writes a map as a JSON object.
     */
    @Override
    public <T> void write(T value, JsonWriter out)
            throws IOException, ConversionException {
        if (PatchProxy.isSupport(new Object[]{value, out}, this, changeQuickRedirect, 10962341)) {
            PatchProxy.accessDispatch(new Object[]{value, out}, this, changeQuickRedirect, 10962341);
            return;
        }
        // check if the value is null
        if (value == null) {
            out.nullValue();
            return;
        }

        Map<Object, Object> map = (Map<Object, Object>) value;
        out.beginObject();

        Set<Map.Entry<Object, Object>> entrySet = map.entrySet();
        String key;
        for (Map.Entry entry : entrySet) {

            // Keys are written with String.valueOf, so a null key becomes the name "null" and any
            // key class round-trips only if its converter can read that string form back.
            key = String.valueOf(entry.getKey());
            // write key
            out.name(key);

            //null values are written as JSON null
            if (entry.getValue() == null) {
                out.nullValue();
                continue;
            }

            // write value with the converter for its runtime class
            BaseConverter simpleConverter = ConverterRegistry.getConverterForClass(entry.getValue().getClass());
            // The converter is chosen from the value's runtime class, not the declared type, so
            // subclasses are written with their own converter.
            simpleConverter.write(entry.getValue(), out);
        }

        out.endObject();
    }

    /**
     * Map and HashMap give a HashMap and LinkedHashMap keeps insertion order; other interfaces
     * cannot be created, and concrete classes need an accessible no-arg constructor.
     */
    public final Map createMap(Class clazz) throws ConversionException {

        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, 7147813)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, 7147813);
        }

        Map map;

        if (clazz == Map.class || clazz == HashMap.class) {

            map = new HashMap();

        } else if (clazz == LinkedHashMap.class) {

            map = new LinkedHashMap();

        } else if (clazz.isInterface()) {

            throw new ConversionException("Can't create instance for: " + clazz.getSimpleName());

        } else {

            try {

                //instantiation through the no-arg constructor
                map = (Map) clazz.newInstance();

            } catch (Exception ex) {

                // Reflection failures, such as a missing constructor or access denied, are wrapped
                // so callers see only ConversionException.
                throw new ConversionException(ex);

            }

        }

        return map;
    }

}
