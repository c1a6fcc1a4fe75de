// Stand-in for the React Native bridge's CatalystInstance (the bridge to the native JS engine).
package com.facebook.react.bridge;

/** The bridge between native code and one running JS engine. */
public interface CatalystInstance {
}
