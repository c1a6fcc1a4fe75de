/*
 * Gson adapter that reads a JSON object into nested LinkedHashMap, ArrayList, Long, Double,
 * Boolean and String values, and writes such a tree back. Both read and write pass each value to a
 * recursive helper, so nesting depth follows the JSON. LinkedHashMap keeps keys in the order they
 * were read.
 */
package com.meituan.android.mrn.utils.collection;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a map of plain Java values, keeping whole numbers as Long (Gson's
 * default makes every number a Double), and writes such a map back.
 */
public class MapTypeAdapter extends TypeAdapter<Map<String, Object>> {

    @Override
    public void write(JsonWriter out, Map<String, Object> value) throws IOException {
        writeValue(out, value);
    }

    /**
     * Recursive writer. Maps become objects, with keys turned to text by String.valueOf.
     * Collections become arrays. Any value that is not a number or a boolean is written as its
     * string form, so an enum or another object comes out as a JSON string.
     */
    private void writeValue(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (value instanceof Map) {
            out.beginObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.name(String.valueOf(e.getKey()));
                writeValue(out, e.getValue());
            }
            out.endObject();
        } else if (value instanceof Collection) {
            out.beginArray();
            for (Object o : (Collection<?>) value) {
                writeValue(out, o);
            }
            out.endArray();
        } else if (value instanceof Number) {
            out.value((Number) value);
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else {
            out.value(String.valueOf(value));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> read(JsonReader in) throws IOException {
        Object value = readValue(in);
        // A top-level array or primitive gives null instead of a cast error, because only an
        // object fits the Map result type.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    private Object readValue(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // With duplicate keys, the later value replaces the earlier one, since put
                    // overwrites.
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;
            case NUMBER:
                // The number is read as text so whole values stay exact. "42" becomes Long 42,
                // while "4.5" or "1e3" fails Long parsing and falls back to Double. A whole number
                // beyond the Long range also ends up as a Double.
                String number = in.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // JSON strings come back as String values here.
                return in.nextString();
        }
    }
}
