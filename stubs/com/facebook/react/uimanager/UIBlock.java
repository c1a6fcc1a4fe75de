// Stand-in for the React Native renderer's UIBlock.
package com.facebook.react.uimanager;

/** Work run on the UI thread with the native view hierarchy. */
public interface UIBlock {
    void execute(NativeViewHierarchyManager nativeViewHierarchyManager);
}
