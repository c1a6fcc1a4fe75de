// Stand-in for the mini-program container's JS bridge (a fork of React Native's bridge; not available here).
package com.meituan.msc.jse.bridge;

import java.util.List;
import java.util.Map;

/** A Dynamic over a plain Java value (null, Boolean, Number, String, Map, List or a readable map/array). */
public class DynamicFromObject implements Dynamic {
    private final Object object;

    public DynamicFromObject(Object object) {
        this.object = object;
    }

    @Override
    public boolean isNull() {
        return object == null;
    }

    @Override
    public boolean asBoolean() {
        return (Boolean) object;
    }

    @Override
    public double asDouble() {
        return ((Number) object).doubleValue();
    }

    @Override
    public int asInt() {
        return ((Number) object).intValue();
    }

    @Override
    public String asString() {
        return (String) object;
    }

    @Override
    public ReadableArray asArray() {
        return object instanceof List ? MSCWritableArray.from((List<?>) object) : (ReadableArray) object;
    }

    @Override
    public ReadableMap asMap() {
        return object instanceof Map ? MSCWritableMap.from((Map<?, ?>) object) : (ReadableMap) object;
    }

    @Override
    public ReadableType getType() {
        return typeOf(object);
    }

    @Override
    public void recycle() {
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof Map || value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof List || value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException("Invalid value " + value + " for key");
    }
}
