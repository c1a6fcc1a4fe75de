// Stand-in for the React Native bridge's ReadableType (values passed between native code and the JS engine).
package com.facebook.react.bridge;

/** The type of a value passed to or from JS. */
public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
