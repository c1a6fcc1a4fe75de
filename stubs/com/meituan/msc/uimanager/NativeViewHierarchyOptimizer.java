// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

/** Turns shadow-node layout changes into view operations (this renderer keeps every node's own view). */
public class NativeViewHierarchyOptimizer {
    private final UIViewOperationQueue uiViewOperationQueue;

    public NativeViewHierarchyOptimizer(UIViewOperationQueue uiViewOperationQueue) {
        this.uiViewOperationQueue = uiViewOperationQueue;
    }

    public void handleUpdateLayout(ReactShadowNode node) {
        ReactShadowNode parent = node.getParent();
        uiViewOperationQueue.enqueueUpdateLayout(node.getRootTag(), parent == null ? -1 : parent.getReactTag(),
                node.getReactTag(), node.getScreenX(), node.getScreenY(), node.getScreenWidth(), node.getScreenHeight(),
                node.getViewClass());
    }
}
