/*
 * Runs the hover state as two delayed runnables on the view's message queue: a press schedules
 * startHover and cancels a pending stopHover, and a release or cancel does the reverse. Hovering
 * sets the pressed state and adds the hover class to the reported class names, and the same
 * scheduling is pushed up to enabled HoverView ancestors.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * An element view with a hover state: hoverStartTime ms after a press it hovers, and it stops
 * hoverStayTime ms after the release; while hovering its classes include the hover class.
 */
public class HoverView extends FrameLayout {
    private int hoverStartTime = 50;
    private int hoverStayTime = 400;
    private boolean hoverStopPropagation;
    private String cssPrefix = "";
    private String cssClassNames = "";
    private String hoverClass;
    private boolean hovering;

    /**
     * Kept as single instances so removeCallbacks can cancel exactly the pending post of each one.
     */
    private final Runnable startHover = new Runnable() {
        @Override
        public void run() {
            setHovering(true);
        }
    };
    private final Runnable stopHover = new Runnable() {
        @Override
        public void run() {
            setHovering(false);
        }
    };

    public HoverView(Context context) {
        super(context);
    }

    public void setHoverStartTime(int hoverStartTime) {
        this.hoverStartTime = hoverStartTime;
    }

    public void setHoverStayTime(int hoverStayTime) {
        this.hoverStayTime = hoverStayTime;
    }

    public void setHoverStopPropagation(boolean hoverStopPropagation) {
        this.hoverStopPropagation = hoverStopPropagation;
    }

    public void setCssPrefix(String cssPrefix) {
        this.cssPrefix = cssPrefix == null ? "" : cssPrefix;
    }

    public void setCssClassNames(String cssClassNames) {
        this.cssClassNames = cssClassNames == null ? "" : cssClassNames;
    }

    /** "none" (or nothing) turns hovering off. */
    public void setHoverClass(String hoverClass) {
        this.hoverClass = hoverClass;
    }

    public boolean isHovering() {
        return hovering;
    }

    /** The element's classes now: its class names, plus the prefixed hover class while hovering. */
    public String getCurrentClassNames() {
        // Example: prefix "p-", hover class "hov" and classes "a b" give "a b p-hov" while
        // hovering and "a b" otherwise.
        if (!hovering) {
            return cssClassNames;
        }
        String hover = cssPrefix + hoverClass;
        return cssClassNames.isEmpty() ? hover : cssClassNames + " " + hover;
    }

    private boolean hoverEnabled() {
        // Being disabled also turns hovering off, so onTouchEvent falls back to plain FrameLayout
        // handling.
        return !TextUtils.isEmpty(hoverClass) && !"none".equals(hoverClass) && isEnabled();
    }

    private void setHovering(boolean hovering) {
        this.hovering = hovering;
        // The pressed state follows the flag so state-list drawables track the hover.
        setPressed(hovering);
    }

    private void propagateHover(int action) {
        // Walks every ancestor, skipping those that are not HoverViews or have hovering off; each
        // match runs its own runnables with its own delays on its own queue.
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (!(p instanceof HoverView) || !((HoverView) p).hoverEnabled()) {
                continue;
            }
            HoverView v = (HoverView) p;
            if (action == MotionEvent.ACTION_DOWN) {
                v.removeCallbacks(v.stopHover);
                v.postDelayed(v.startHover, v.hoverStartTime);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.removeCallbacks(v.startHover);
                v.postDelayed(v.stopHover, v.hoverStayTime);
            }
            // The ancestor that stops propagation still gets the hover itself; only the ones above
            // it are skipped.
            if (v.hoverStopPropagation) {
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hoverEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the pending stop lets a quick second press keep the hover on without
                // flickering off.
                removeCallbacks(stopHover);
                postDelayed(startHover, hoverStartTime);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling the pending start means a press shorter than hoverStartTime, 50 ms by
                // default, never shows the hover.
                removeCallbacks(startHover);
                postDelayed(stopHover, hoverStayTime);
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        if (!hoverStopPropagation) {
            // Ancestors are driven by hand because this view claims the gesture below, so their
            // own onTouchEvent never sees these events.
            propagateHover(event.getActionMasked());
        }
        // An element that stops propagation keeps the press from its ancestors' hover.
        return hoverStopPropagation || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
