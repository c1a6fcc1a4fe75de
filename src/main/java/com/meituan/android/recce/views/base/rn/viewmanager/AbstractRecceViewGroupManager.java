/*
 * Gives container managers a default shadow node and passes child operations straight to the
 * Android ViewGroup. Class and instance both default to plain RecceShadowNodeImpl, so a subclass
 * wanting another node type must override both together. Child indices here are plain ViewGroup
 * indices.
 */
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.uimanager.IViewManagerWithChildren;

/**
 * Base of managers of container views: children are added and removed by index, and their layout
 * comes from the shadow tree.
 */
public abstract class AbstractRecceViewGroupManager<T extends ViewGroup>
        extends AbstractRecceBaseViewManager<T, RecceShadowNodeImpl> implements IViewManagerWithChildren {

    @Override
    public Class<? extends RecceShadowNodeImpl> getShadowNodeClass() {
        return RecceShadowNodeImpl.class;
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        return new RecceShadowNodeImpl();
    }

    public void addView(T parent, View child, int index) {
        // Index -1 appends. Any other index outside 0..childCount makes ViewGroup throw, so
        // callers must pass indices consistent with the current children.
        parent.addView(child, index);
    }

    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    public void removeAllViews(T parent) {
        parent.removeAllViews();
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
