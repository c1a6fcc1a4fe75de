/*
 * On each layout in right-to-left mode, shifts the parent horizontal scroll by this view's width
 * change, so content anchored at the right edge stays where it was on screen.
 */
package com.meituan.android.recce.views.scroll;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.meituan.android.recce.views.view.RecceViewGroup;

/**
 * The content of a horizontal scroll view. In right-to-left layout the content keeps its right
 * edge in place when its width changes, so the visible part does not jump.
 */
public class RecceHorizontalScrollContainerView extends RecceViewGroup {
    /**
     * Width from the previous layout. It is 0 before the first layout, so the first RTL pass
     * scrolls by the full width.
     */
    private int currentWidth;

    public RecceHorizontalScrollContainerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL && getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView parent = (HorizontalScrollView) getParent();
            // Width growing from 300 to 500 px with scrollX 100 gives offsetX 300, which moves the
            // scroll by the 200 px that were added.
            int offsetX = parent.getScrollX() + getWidth() - currentWidth;
            parent.scrollTo(offsetX, parent.getScrollY());
        }
        // This is recorded on every layout, including LTR ones, so a later switch to RTL compares
        // against the real last width.
        currentWidth = getWidth();
    }
}
