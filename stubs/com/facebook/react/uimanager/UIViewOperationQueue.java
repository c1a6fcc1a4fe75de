// Stand-in for the React Native renderer's UIViewOperationQueue.
package com.facebook.react.uimanager;

/** The queue of native view operations of one React instance. */
public class UIViewOperationQueue {
    private final NativeViewHierarchyManager nativeViewHierarchyManager = new NativeViewHierarchyManager();

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return nativeViewHierarchyManager;
    }
}
