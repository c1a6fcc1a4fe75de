// Stand-in for the React Native renderer's UIImplementation.
package com.facebook.react.uimanager;

/** The renderer of one React instance. */
public class UIImplementation {
    private final UIViewOperationQueue operationsQueue = new UIViewOperationQueue();
    private final NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer = new NativeViewHierarchyOptimizer();

    public UIViewOperationQueue getUIViewOperationQueue() {
        return operationsQueue;
    }

    /** The optimizer text nodes use when they build their spans. */
    public NativeViewHierarchyOptimizer u() {
        return nativeViewHierarchyOptimizer;
    }
}
