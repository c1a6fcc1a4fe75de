// Stand-in for the React Native bridge's WritableArray (a JS array built by native code).
package com.facebook.react.bridge;

/** A JS array native code builds. */
public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushArray(ReadableArray array);

    void pushMap(ReadableMap map);
}
