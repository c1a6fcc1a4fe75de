// Stand-in for the React Native renderer's ReactScrollView (the native view behind JS <ScrollView>).
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.ScrollView;

/** A vertical scroll view created for a JS ScrollView. */
public class ReactScrollView extends ScrollView {

    public ReactScrollView(Context context) {
        // Plain ScrollView behaviour: no scroll events reach JS here, unlike React Native's
        // ReactScrollView.
        super(context);
    }

    private String mNestedSubViewTag;
    private int mNestedMaxOffset;
    private boolean mVerticalOnly;

    /** How far the content can scroll: its height beyond the visible height, 0 when it fits. */
    public int getMaxVerticalScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, getChildAt(0).getHeight() - visible);
    }

    /** Binds a nested sub scroll view (by React tag): it scrolls once this view has scrolled maxOffset. */
    public void T(String subViewTag, int maxOffset) {
        mNestedSubViewTag = subViewTag;
        mNestedMaxOffset = maxOffset;
    }

    /** Unbinds the nested sub scroll view with that React tag. */
    public void h0(String subViewTag) {
        if (subViewTag != null && subViewTag.equals(mNestedSubViewTag)) {
            mNestedSubViewTag = null;
            mNestedMaxOffset = 0;
        }
    }

    /** While on, horizontal gestures are left to the parent. */
    public void setVerticalOnly(boolean verticalOnly) {
        mVerticalOnly = verticalOnly;
    }
}
