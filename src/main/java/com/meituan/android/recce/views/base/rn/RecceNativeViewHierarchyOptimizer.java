/*
 * Turns one shadow node's computed screen frame into an update-layout operation on the UI
 * operation queue.
 */
package com.meituan.android.recce.views.base.rn;

import com.meituan.android.recce.views.base.rn.message.RecceUIViewOperationQueue;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;

/**
 * Decides how a shadow node's new layout reaches the native views. Every node here has a view of
 * its own, so the layout is applied against the node's parent.
 */
public class RecceNativeViewHierarchyOptimizer {
    private final RecceUIViewOperationQueue uiViewOperationQueue;

    public RecceNativeViewHierarchyOptimizer(RecceUIViewOperationQueue uiViewOperationQueue) {
        this.uiViewOperationQueue = uiViewOperationQueue;
    }

    public void handleUpdateLayout(RecceShadowNodeImpl node) {
        // A node with no parent is laid out against its own root tag, which then stands as its
        // parent; otherwise the parent's tag is used.
        RecceShadowNodeImpl parent = node.getParent();
        uiViewOperationQueue.enqueueUpdateLayout(node.getRootTag(), parent == null ? node.getRootTag() : parent.getReactTag(),
                node.getReactTag(), node.getScreenX(), node.getScreenY(), node.getScreenWidth(), node.getScreenHeight());
    }
}
