/*
 * Decides interception from two public flags that other views set during a gesture; both flags are
 * cleared at the end of every gesture.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A vertical scroll container that lets a nested list keep the touch: while interceptTouch is set the
 * list scrolls; when the list reaches its top and is pulled further, the list sets forceIntercept and
 * the container takes over.
 */
public class ScrollContainer extends ScrollView {
    public boolean interceptTouch;
    public boolean forceIntercept;

    public ScrollContainer(Context context) {
        super(context);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The flags are read and reset on UP or CANCEL so they never carry into the next
            // gesture, and a forced gesture still reports interception at its end.
            boolean forced = forceIntercept;
            forceIntercept = false;
            interceptTouch = false;
            return forced || super.onInterceptTouchEvent(ev);
        }
        if (forceIntercept) {
            return true;
        }
        // With interceptTouch set and no force, the container does not intercept, leaving the move
        // to the child.
        if (interceptTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
