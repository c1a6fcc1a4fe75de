/*
 * Wraps an MPHorizontalScrollView, built with the page context, that accepts only one child.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The "scroller" tag: a horizontal scroll view whose first child is the scrolled content.
 */
public class MPScrollComponent extends MPComponent<MPHorizontalScrollView> {
    public MPScrollComponent(MPContext context) {
        super(context);
    }

    @Override
    public MPHorizontalScrollView createView() {
        return new MPHorizontalScrollView(mMachContext);
    }

    public ViewGroup getScrollView() {
        return getView();
    }

    @Override
    public void appendChildComponent(MPComponent<?> child, MPComponent<?> before) {
        MPHorizontalScrollView scrollView = getView();
        // A null child or a second child is ignored, since only the first child becomes the
        // scrolled content.
        if (child == null || scrollView.getChildCount() > 0) {
            return;
        }
        super.appendChildComponent(child, before);
        View content = child.getView();
        // The content view is stored on the scroll view after the add, so the scroll view reaches
        // its content directly.
        scrollView.contentView = content;
    }
}
