// Stand-in for the mini-program container's JS bridge (a fork of React Native's bridge; not available here).
package com.meituan.msc.jse.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map of the bridge held in Java (values: null, Boolean, Double, String, readable maps and arrays). */
public class MSCWritableMap implements WritableMap {
    private final Map<String, Object> backingMap = new LinkedHashMap<>();

    /** A map of the given Java values (nested Maps and Lists become bridge maps and arrays). */
    public static MSCWritableMap from(Map<?, ?> values) {
        MSCWritableMap map = new MSCWritableMap();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            map.backingMap.put(String.valueOf(entry.getKey()), MSCWritableArray.wrap(entry.getValue()));
        }
        return map;
    }

    @Override
    public boolean hasKey(@NonNull String name) {
        return backingMap.containsKey(name);
    }

    @Override
    public boolean isNull(@NonNull String name) {
        return backingMap.get(name) == null;
    }

    @Override
    public boolean getBoolean(@NonNull String name) {
        return (Boolean) backingMap.get(name);
    }

    @Override
    public double getDouble(@NonNull String name) {
        return ((Number) backingMap.get(name)).doubleValue();
    }

    @Override
    public int getInt(@NonNull String name) {
        return ((Number) backingMap.get(name)).intValue();
    }

    @Nullable
    @Override
    public String getString(@NonNull String name) {
        return (String) backingMap.get(name);
    }

    @Nullable
    @Override
    public ReadableArray getArray(@NonNull String name) {
        return (ReadableArray) backingMap.get(name);
    }

    @Nullable
    @Override
    public ReadableMap getMap(@NonNull String name) {
        return (ReadableMap) backingMap.get(name);
    }

    @NonNull
    @Override
    public Dynamic getDynamic(@NonNull String name) {
        return new DynamicFromObject(backingMap.get(name));
    }

    @NonNull
    @Override
    public ReadableType getType(@NonNull String name) {
        return DynamicFromObject.typeOf(backingMap.get(name));
    }

    @NonNull
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : backingMap.entrySet()) {
            map.put(entry.getKey(), MSCWritableArray.unwrap(entry.getValue()));
        }
        return map;
    }

    @Override
    public void putNull(@NonNull String key) {
        backingMap.put(key, null);
    }

    @Override
    public void putDouble(@NonNull String key, double value) {
        backingMap.put(key, value);
    }

    @Override
    public void putInt(@NonNull String key, int value) {
        backingMap.put(key, (double) value);
    }

    @Override
    public void putString(@NonNull String key, @Nullable String value) {
        backingMap.put(key, value);
    }

    @Override
    public void putMap(@NonNull String key, @Nullable ReadableMap value) {
        backingMap.put(key, value);
    }

    @Override
    public void putMap(@NonNull String key, @Nullable WritableMap value) {
        backingMap.put(key, value);
    }

    @Override
    public void putArray(@NonNull String key, @Nullable ReadableArray value) {
        backingMap.put(key, value);
    }

    @Override
    public void putArray(@NonNull String key, @Nullable WritableArray value) {
        backingMap.put(key, value);
    }

    @Override
    public void putBoolean(@NonNull String key, boolean value) {
        backingMap.put(key, value);
    }

    @Override
    public void merge(@NonNull ReadableMap source) {
        backingMap.putAll(from(source.toHashMap()).backingMap);
    }

    @Override
    public WritableMap copy() {
        MSCWritableMap copy = new MSCWritableMap();
        copy.merge(this);
        return copy;
    }

    @Override
    public String toString() {
        return backingMap.toString();
    }
}
