/*
 * Base manager for container elements: each node gets a plain MPLayoutShadowNode, and every child
 * operation goes straight to the parent view's own ViewGroup methods. Views that override those
 * methods, such as ones keeping a fixed first child, therefore decide where page children really
 * land.
 */
package com.meituan.msc.mmpviews.shell;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.ViewGroupManager;

/** View manager of an element whose view holds the views of its child elements. */
public abstract class MPShellDelegateViewGroupManager<T extends ViewGroup> extends MPBaseViewManager<T, MPLayoutShadowNode>
        implements ViewGroupManager<T> {

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLayoutShadowNode.class;
    }

    @Override
    public void addView(T parent, View child, int index) {
        // The index is the page's child index; the view may shift it.
        parent.addView(child, index);
    }

    @Override
    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    @Override
    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    @Override
    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    @Override
    public void removeAllViews(T parent) {
        parent.removeAllViews();
    }
}
