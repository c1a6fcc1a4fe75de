/*
 * Wraps a map of decoded fields and reads them by name with a type check, returning null instead
 * of throwing when a field is absent or of another type.
 */
package com.dianping.archive;

import java.util.List;
import java.util.Map;

/** A decoded MAPI object: named fields (strings, numbers, arrays, nested objects), read by name. */
public class DPObject {
    private final Map<String, Object> fields;

    public DPObject(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** The field as a string; null when it is missing or not a string. */
    public String getString(String name) {
        Object value = fields.get(name);
        return value instanceof String ? (String) value : null;
    }

    /** The field as an array; null when it is missing or not an array. */
    public Object[] getArray(String name) {
        Object value = fields.get(name);
        // A List field comes back as a new array built by toArray; any other type gives null.
        return value instanceof List ? ((List<?>) value).toArray() : null;
    }
}
