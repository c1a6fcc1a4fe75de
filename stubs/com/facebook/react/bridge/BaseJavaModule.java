// Stand-in for the React Native bridge's BaseJavaModule.
package com.facebook.react.bridge;

/** A native module written in Java. */
public abstract class BaseJavaModule implements NativeModule {
    /** Called when the React instance holding the module is torn down. */
    public void onCatalystInstanceDestroy() {
    }
}
