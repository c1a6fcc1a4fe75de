/*
 * Contract only, with no shared state: a setter and getter for the root tag, the two measure
 * specs, a call that starts the page, its RecceContext2 and an exception sink.
 */
package com.meituan.android.recce.views.base.rn.root;

import android.view.ViewGroup;

import com.meituan.android.recce.context.RecceContext2;

/**
 * The view a Recce page renders into: its tag in the view tree, its measure specs, and the page it
 * shows.
 */
public interface IRecceRootView {
    ViewGroup getRootViewGroup();

    int getRootViewTag();

    void setRootViewTag(int rootViewTag);

    int getWidthMeasureSpec();

    int getHeightMeasureSpec();

    void startRecceApplication();

    RecceContext2 getRecceBusinessContext();

    void handleException(Throwable t);
}
