// Stand-in for the React Native bridge's Callback (a JS function native code calls back).
package com.facebook.react.bridge;

/** A JS callback. */
public interface Callback {
    void invoke(Object... args);
}
