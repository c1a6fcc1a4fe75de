// Stand-in for the mini-program container's JS bridge (a fork of React Native's bridge; not available here).
package com.meituan.msc.jse.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An array of the bridge held in Java (values as in {@link MSCWritableMap}). */
public class MSCWritableArray implements WritableArray {
    private final List<Object> backingList = new ArrayList<>();

    public static MSCWritableArray from(List<?> values) {
        MSCWritableArray array = new MSCWritableArray();
        for (Object value : values) {
            array.backingList.add(wrap(value));
        }
        return array;
    }

    /** A Java value as the bridge keeps it: numbers as Double, Maps and Lists as bridge maps and arrays. */
    static Object wrap(Object value) {
        if (value instanceof Map) {
            return MSCWritableMap.from((Map<?, ?>) value);
        } else if (value instanceof List) {
            return from((List<?>) value);
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public int size() {
        return backingList.size();
    }

    @Override
    public boolean isNull(int index) {
        return backingList.get(index) == null;
    }

    @Override
    public double getDouble(int index) {
        return ((Number) backingList.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) backingList.get(index)).intValue();
    }

    @Nullable
    @Override
    public String getString(int index) {
        return (String) backingList.get(index);
    }

    @Nullable
    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) backingList.get(index);
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) backingList.get(index);
    }

    @Nullable
    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) backingList.get(index);
    }

    @NonNull
    @Override
    public Dynamic getDynamic(int index) {
        return new DynamicFromObject(backingList.get(index));
    }

    @NonNull
    @Override
    public ReadableType getType(int index) {
        return DynamicFromObject.typeOf(backingList.get(index));
    }

    @NonNull
    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : backingList) {
            list.add(unwrap(value));
        }
        return list;
    }

    @Override
    public void pushNull() {
        backingList.add(null);
    }

    @Override
    public void pushDouble(double value) {
        backingList.add(value);
    }

    @Override
    public void pushInt(int value) {
        backingList.add((double) value);
    }

    @Override
    public void pushString(@Nullable String value) {
        backingList.add(value);
    }

    @Override
    public void pushArray(@Nullable ReadableArray value) {
        backingList.add(value);
    }

    @Override
    public void pushArray(@Nullable WritableArray value) {
        backingList.add(value);
    }

    @Override
    public void pushBoolean(boolean value) {
        backingList.add(value);
    }

    @Override
    public void pushMap(@Nullable ReadableMap value) {
        backingList.add(value);
    }

    @Override
    public void pushMap(@Nullable WritableMap value) {
        backingList.add(value);
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
