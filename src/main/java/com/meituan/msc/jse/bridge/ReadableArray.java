package com.meituan.msc.jse.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Read-only, index-based view of a JS array. getType returns ReadableType.Null when there is no
 * value, and getString, getArray and getMap may return null. Check getType or isNull before using
 * a typed getter. toArrayList returns copies of the elements rather than live references.
 */
public interface ReadableArray {
    /**
     * @return the number of elements in the array
     */
    int size();

    /**
     * @param index the position at which to get
     * @return true if the element at the given position is null, false otherwise
     */
    boolean isNull(int index);

    /**
     * @param index the position at which to get
     * @return the double at the given position
     */
    double getDouble(int index);

    /**
     * @param index the position at which to get
     * @return the int at the given position
     */
    int getInt(int index);

    /**
     * @param index the position at which to get
     * @return the string at the given position
     */
    @Nullable
    String getString(int index);

    /**
     * @param index the position at which to get
     * @return the {@link ReadableArray} at the given position
     */
    @Nullable
    ReadableArray getArray(int index);

    /**
     * @param index the position at which to get
     * @return the boolean at the given position
     */
    boolean getBoolean(int index);

    /**
     * @param index the position at which to get
     * @return the {@link ReadableMap} at the given position
     */
    @Nullable
    ReadableMap getMap(int index);

    /**
     * Gets a Dynamic at a given position.
     */
    @NonNull
    Dynamic getDynamic(int index);

    /**
     * Return the type for the value at the given position. If no value, return ReadableType.Null.
     *
     * @return ReadableType
     */
    @NonNull
    ReadableType getType(int index);

    /**
     * 返回一个对象的 List<Object>，内容为 对象 在 JSC 中的副本
     */
    @NonNull
    ArrayList<Object> toArrayList();
}
