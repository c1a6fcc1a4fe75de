// Stand-in for the React Native bridge's WritableNativeMap; without the native bridge it is kept in Java.
package com.facebook.react.bridge;

/** A WritableMap meant to cross to JS. */
public class WritableNativeMap extends JavaOnlyMap {
}
