// Stand-in for the React Native engine's ReadableArray (JS values bridged from the native JS engine).
package com.facebook.react.bridge;

/** An array passed from JS. */
public interface ReadableArray {
    int size();
}
