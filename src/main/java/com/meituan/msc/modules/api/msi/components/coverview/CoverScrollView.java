/*
 * A vertically scrolling cover view whose offset comes from params and is applied at the next
 * layout. setUpScroll only records the offset; onLayout scrolls once the content has been laid
 * out, then clears it so later layouts leave the user's own scrolling alone.
 */
package com.meituan.msc.modules.api.msi.components.coverview;

import android.content.Context;
import android.widget.ScrollView;

import com.meituan.msc.modules.api.msi.components.coverview.params.MSCCoverScrollParams;

/** A cover view whose content scrolls vertically; the page sets its offset ("scrollTop"). */
public class CoverScrollView extends ScrollView {
    /** Offset (device px) to scroll to at the next layout, when the content size is known; null when none. */
    private Integer pendingScrollTop;

    public CoverScrollView(Context context) {
        super(context);
    }

    /** Takes the params' offset (page px → device px); an absent offset keeps the current one. */
    public void setUpScroll(MSCCoverScrollParams params) {
        if (params != null && params.scrollTop != null) {
            // Example: scrollTop 100 at density 2.75 gives Math.round(275.0) = 275 device px.
            pendingScrollTop = Math.round(params.scrollTop * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first so the child has its real height, and ScrollView.scrollTo can
        // clamp the offset to it.
        super.onLayout(changed, l, t, r, b);
        if (pendingScrollTop != null) {
            scrollTo(getScrollX(), pendingScrollTop);
            pendingScrollTop = null;
        }
    }
}
