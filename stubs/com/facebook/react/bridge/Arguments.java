// Stand-in for the React Native bridge's Arguments factory.
package com.facebook.react.bridge;

/** Makes the maps and arrays handed to JS. */
public class Arguments {
    /**
     * React Native returns native-backed WritableNativeMap and WritableNativeArray here, this stub
     * Java-only ones.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
