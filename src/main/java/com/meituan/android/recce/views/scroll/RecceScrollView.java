/*
 * Extends the platform vertical scroll view, with the same event flow as the horizontal one. Every
 * offset change is reported to the page script first and then to the keyed listeners. One dragging
 * flag, shared by intercept and touch handling, pairs each begin-drag with an end-drag. A fling
 * adds momentum events. A post after each layout lets the static helper pull an out-of-range
 * offset back inside the child.
 */
package com.meituan.android.recce.views.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The vertical scroll view of Recce pages: reports scroll, drag and momentum events to the page
 * script, tells registered listeners (e.g. intersection checks) of every scroll, and keeps its
 * offset inside the content after a layout change.
 */
public class RecceScrollView extends ScrollView {
    /**
     * Calls go in insertion order, and a second listener under the same key replaces the first.
     */
    private final Map<Integer, OnRecceScrollChangeListener> scrollChangeListeners = new LinkedHashMap<>();
    private boolean dragging;

    public RecceScrollView(Context context) {
        super(context);
    }

    /**
     * A null listener is ignored rather than stored.
     */
    public void addRecceScrollChangeListener(int key, OnRecceScrollChangeListener listener) {
        if (listener != null) {
            scrollChangeListeners.put(key, listener);
        }
    }

    public void removeRecceScrollChangeListener(int key) {
        scrollChangeListeners.remove(key);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        RecceScrollViewHelper.dispatchScrollEvent(this);
        // The snapshot array keeps the loop valid if a listener adds or removes listeners while it
        // is being called.
        for (OnRecceScrollChangeListener listener : scrollChangeListeners.values().toArray(new OnRecceScrollChangeListener[0])) {
            listener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        // Whichever of intercept and MOVE sees the drag first sends begin-drag. The flag stops the
        // other from sending it again.
        if (intercept && !dragging) {
            dragging = true;
            RecceScrollViewHelper.dispatchScrollBeginDragEvent(this);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A MOVE reaching this view directly, without an intercept, also starts the drag.
        if (action == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = true;
            RecceScrollViewHelper.dispatchScrollBeginDragEvent(this);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            RecceScrollViewHelper.dispatchScrollEndDragEvent(this);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocity) {
        super.fling(velocity);
        RecceScrollViewHelper.dispatchScrollMomentumBeginEvent(this);
        // Momentum end is timed by MOMENTUM_DELAY, whatever the real fling duration is.
        postDelayed(() -> RecceScrollViewHelper.dispatchScrollMomentumEndEvent(this), RecceScrollViewHelper.MOMENTUM_DELAY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The current offset is captured before posting. The posted step runs after layout, once
        // the child's new size is known.
        post(RecceScrollViewLayoutRunnable.create(this, getScrollX(), getScrollY()));
    }

    /** After a layout, moves the offset back inside the content if the content shrank. */
    static void _lambda$onLayout$0(RecceScrollView view, int scrollX, int scrollY) {
        if (view.getChildCount() == 0) {
            return;
        }
        int maxX = Math.max(0, view.getChildAt(0).getWidth() - view.getWidth());
        // When the child is shorter than the view, maxY is 0. A 2000 px child in an 800 px view
        // gives maxY 1200.
        int maxY = Math.max(0, view.getChildAt(0).getHeight() - view.getHeight());
        int x = Math.min(Math.max(scrollX, 0), maxX);
        int y = Math.min(Math.max(scrollY, 0), maxY);
        // A stale scrollY of 1500 becomes 1200 here. An offset already inside the range leaves the
        // view untouched.
        if (x != view.getScrollX() || y != view.getScrollY()) {
            view.scrollTo(x, y);
        }
    }
}
