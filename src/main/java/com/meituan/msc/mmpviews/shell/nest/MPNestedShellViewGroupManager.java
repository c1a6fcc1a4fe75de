/*
 * Base manager for elements whose page children live inside an inner view rather than the outer
 * one. Views are built from a wrapped copy of the first props, and every child operation goes to
 * whatever getContainerView returns, so child indexes are those of the container and the outer
 * view's own children are never touched.
 */
package com.meituan.msc.mmpviews.shell.nest;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.InitialProps;
import com.meituan.msc.uimanager.ReactStylesDiffMap;
import com.meituan.msc.uimanager.ThemedReactContext;

/**
 * View manager of an element whose view keeps its child element views in an inner container
 * (getContainerView) rather than in itself; the view is made from the element's first props.
 */
public abstract class MPNestedShellViewGroupManager<T extends ViewGroup, C extends ViewGroup> extends MPShellDelegateViewGroupManager<T> {

    public abstract T createViewInstanceWithProps(int reactTag, ThemedReactContext context, InitialProps initialProps);

    /**
     * Called on every child operation, so it has to return the same container each time for
     * indexes to match across calls.
     */
    public abstract C getContainerView(T parentView);

    @Override
    public T createViewWithTag(int reactTag, ThemedReactContext reactContext, ReactStylesDiffMap initialProps) {
        // Wraps the props once and hands them to the subclass.
        return createViewInstanceWithProps(reactTag, reactContext, new InitialProps(initialProps));
    }

    @Override
    public void addView(T parent, View child, int index) {
        getContainerView(parent).addView(child, index);
    }

    @Override
    public int getChildCount(T parent) {
        return getContainerView(parent).getChildCount();
    }

    @Override
    public View getChildAt(T parent, int index) {
        return getContainerView(parent).getChildAt(index);
    }

    @Override
    public void removeViewAt(T parent, int index) {
        getContainerView(parent).removeViewAt(index);
    }

    @Override
    public void removeAllViews(T parent) {
        getContainerView(parent).removeAllViews();
    }
}
