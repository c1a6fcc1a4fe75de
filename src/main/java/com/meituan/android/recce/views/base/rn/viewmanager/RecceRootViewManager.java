/*
 * Registers the root container under NAME so it gets the child handling of
 * AbstractRecceViewGroupManager, while never being created through this manager.
 */
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.widget.FrameLayout;

import com.meituan.android.recce.context.RecceContext;

/**
 * Manager of a page's root view; the root view is created by the page, never by this manager.
 */
public class RecceRootViewManager extends AbstractRecceViewGroupManager<FrameLayout> {
    public static final String NAME = "RECRootView";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public FrameLayout createViewInstance(RecceContext context) {
        throw new IllegalStateException("the root view is created by the page, not by " + NAME);
    }
}
