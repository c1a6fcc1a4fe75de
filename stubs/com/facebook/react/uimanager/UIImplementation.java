// Stand-in for the React Native renderer's UIImplementation.
package com.facebook.react.uimanager;

/** The renderer of one React instance. */
public class UIImplementation {
    private final UIViewOperationQueue operationsQueue = new UIViewOperationQueue();

    public UIViewOperationQueue getUIViewOperationQueue() {
        return operationsQueue;
    }
}
