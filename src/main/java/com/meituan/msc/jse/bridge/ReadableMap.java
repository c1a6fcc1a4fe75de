/*
 * A read-only view of a JS object keyed by property name. Callers check a key with hasKey, isNull
 * or getType, then read it with the matching typed getter or as a Dynamic, or copy every entry
 * into a HashMap.
 */
package com.meituan.msc.jse.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

/** A JS object as native code reads it. */
public interface ReadableMap {
    boolean hasKey(@NonNull String name);

    boolean isNull(@NonNull String name);

    boolean getBoolean(@NonNull String name);

    double getDouble(@NonNull String name);

    int getInt(@NonNull String name);

    @Nullable
    String getString(@NonNull String name);

    @Nullable
    ReadableArray getArray(@NonNull String name);

    @Nullable
    ReadableMap getMap(@NonNull String name);

    @NonNull
    Dynamic getDynamic(@NonNull String name);

    @NonNull
    ReadableType getType(@NonNull String name);

    @NonNull
    HashMap<String, Object> toHashMap();
}
