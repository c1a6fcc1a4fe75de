/*
 * A FrameLayout for a cover-view element that can also act as a map marker's callout. Callout
 * children are kept in a list apart from the view's own children. The add and remove calls only
 * edit that list and set a dirty flag. applyCalloutChanges later moves every listed child, in list
 * order, into the separate callout container. Callers can therefore batch their edits and call
 * applyCalloutChanges once per update before reading getCalloutView.
 */
package com.meituan.msc.mmpviews.coverview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.uimanager.PixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a cover-view element. In callout mode (slot "callout" of a map marker, markerId) its
 * child views are not shown in place but kept as the marker's callout, rebuilt after each update.
 */
public class MPCoverView extends FrameLayout {
    private final List<View> calloutSubviews = new ArrayList<>();
    private final FrameLayout calloutView;
    private boolean callout;
    private boolean calloutChanged;
    private String markerId;

    public MPCoverView(Context context) {
        super(context);
        calloutView = new FrameLayout(context);
    }

    /** Scrolls the content to the offset (in dp). */
    public void setScrollTop(double scrollTop) {
        // The dp offset is converted to pixels and truncated to an int; the horizontal scroll
        // position is kept as it is.
        scrollTo(getScrollX(), (int) PixelUtil.toPixel(scrollTop));
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setCallout(boolean callout) {
        this.callout = callout;
    }

    public boolean isCalloutEnabled() {
        return callout;
    }

    public void addCalloutSubview(int index, View child) {
        calloutSubviews.add(index, child);
        calloutChanged = true;
    }

    public int getCalloutSubviewsCount() {
        return calloutSubviews.size();
    }

    public View getCalloutSubview(int index) {
        return calloutSubviews.get(index);
    }

    public void removeCalloutSubviewAt(int index) {
        calloutSubviews.remove(index);
        calloutChanged = true;
    }

    public void removeAllCalloutSubviews() {
        calloutSubviews.clear();
        calloutChanged = true;
    }

    /** Rebuilds the callout from the callout subviews if they changed since the last update. */
    public void applyCalloutChanges() {
        if (!calloutChanged) {
            return;
        }
        // The flag is cleared first, so a second call with no edits in between returns at once.
        calloutChanged = false;
        calloutView.removeAllViews();
        for (View child : calloutSubviews) {
            // A View can have only one parent, so a child still attached elsewhere is detached
            // before it is added to the callout.
            if (child.getParent() != null) {
                ((android.view.ViewGroup) child.getParent()).removeView(child);
            }
            calloutView.addView(child);
        }
    }

    /** The marker's callout: a container of the callout subviews. */
    public View getCalloutView() {
        return calloutView;
    }
}
