// Stand-in for the React Native renderer's UIViewOperationQueue.
package com.facebook.react.uimanager;

/** The queue of native view operations of one React instance. */
public class UIViewOperationQueue {
    private final NativeViewHierarchyManager nativeViewHierarchyManager = new NativeViewHierarchyManager();

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return nativeViewHierarchyManager;
    }

    /** One native view operation run on the UI thread; executeWithExceptions lets failures through to the caller. */
    public abstract static class UIOperation {
        public abstract void execute();

        public abstract void executeWithExceptions();
    }
}
