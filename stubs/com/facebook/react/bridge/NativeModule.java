// Stand-in for the React Native engine's NativeModule (the JS engine is native; not available here).
package com.facebook.react.bridge;

/** A native module exposed to JS under its name. */
public interface NativeModule {
    String getName();
}
