// Stand-in for the React Native bridge's ReadableArray (a JS array passed to native code).
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A JS array as native code reads it. */
public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    ReadableType getType(int index);

    ArrayList<Object> toArrayList();
}
