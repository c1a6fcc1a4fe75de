/*
 * A vertical column of fixed-height rows that the user drags to pick one, with the chosen row's
 * center snapped to the column's center. Touches feed a VelocityTracker and a GestureDetector:
 * onDown starts a pick or halts a running scroll, onScroll moves the content with the finger, and
 * on release snapToNearest picks a row from the fling velocity and starts a Scroller animation
 * toward it. computeScroll advances that animation and, once it ends in the settling state,
 * reports the value and the end of the pick through ColumnDispatcher to the registered
 * ColumnEventListener. state, selectedIndex and immediateChange tie these paths together.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.PixelUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class PickerScrollView extends LinearLayout {
    public static final int ITEM_HEIGHT;

    static {
        PaladinFacade.recordId(7124504729162597095L);
        // Height in px of every row, from 34 dp; it is also used to center the first row before
        // the first draw.
        ITEM_HEIGHT = (int) PixelUtil.dpToPx(34.0);
    }

    public Scroller scroller;
    /**
     * Milliseconds for every snap animation, passed to Scroller.startScroll.
     */
    public int duration = 700;
    public GestureDetector gestureDetector;
    public VelocityTracker velocityTracker;
    // 0 idle, 1 dragging, 2 settling after release, 4 touched while still scrolling
    public int state = 0;
    /**
     * Written only by snapToNearest; setValue scrolls without changing it.
     */
    public int selectedIndex;
    public ColumnDispatcher dispatcher;
    /**
     * When true, the value is reported as soon as the target row is chosen; when false, only after
     * the snap finishes.
     */
    public boolean immediateChange;

    public PickerScrollView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each frame moves to the current
        // y and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else if (hasState(2) && scroller.isFinished()) {
            if (!immediateChange) {
                ColumnDispatcher.changeValue(dispatcher, selectedIndex);
            }
            ColumnDispatcher.endPick(dispatcher);
            setState(0);
        }
    }

    public final void initialize(Context context) {
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        dispatcher = new ColumnDispatcher();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // A touch during an animation stops it in place and sets state 4 without a new
                // pick start, so the pick begun earlier goes on; only from idle does a new pick
                // start.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    state = 4;
                } else if (hasState(0)) {
                    state = 1;
                    ColumnDispatcher.startPick(dispatcher);
                }
                // super.onDown returns false, so ACTION_DOWN falls through in onTouchEvent, which
                // still returns true and so keeps receiving the rest of the gesture.
                return super.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false lets ACTION_UP fall through to the release handling in
                // onTouchEvent, where snapToNearest applies the velocity.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Moves by the raw drag distance; the position returns onto a row only through the
                // snap on release.
                scrollBy(0, (int) distanceY);
                return true;
            }
        });
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the centering runs once. Returning false cancels
                // that first frame, and the scroll triggers a new one. Example: height 170 px and
                // ITEM_HEIGHT 34 give scrollBy(0, -68), so the view's center falls at content y
                // 17, the first row's center.
                getViewTreeObserver().removeOnPreDrawListener(this);
                scrollBy(0, -(getHeight() - ITEM_HEIGHT) / 2);
                return false;
            }
        });
    }

    /**
     * Obtained lazily; one tracker lives from the first touch until release recycles it.
     */
    public final void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Projects a resting point as the content y at the view's center plus the fling distance from
     * FlingCalculator, then picks the row whose center is closest; a tie keeps the earlier row.
     * Example: scrollY -68, height 170 and distance 40 give target 57; with row centers 17, 51 and
     * 85 the distances are 40, 6 and 28, so row 1 wins. With no rows the index stays 0.
     */
    public final void snapToNearest(float initVelocity) {
        // Set before scrolling so computeScroll ends the pick when the scroller finishes,
        // including the case where smoothScrollTo finds no row and starts no animation.
        setState(2);
        int count = getChildCount();
        int scrollDistance = (int) new FlingCalculator(getContext()).computeFlingDistance(initVelocity);
        int nearestIndex = 0;
        int minValue = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int distance = Math.abs(view.getTop() + (view.getHeight() / 2) - (getScrollY() + getHeight() / 2 + scrollDistance));
            if (distance < minValue) {
                minValue = distance;
                nearestIndex = i;
            }
        }
        this.selectedIndex = nearestIndex;
        if (immediateChange) {
            ColumnDispatcher.changeValue(dispatcher, selectedIndex);
        }
        smoothScrollTo(selectedIndex);
    }

    /**
     * dy is the offset from the view's current center to the row's center. Example: scrollY -68
     * and height 170 put the center at 17; row 2 with top 68 and height 34 has center 85, so dy is
     * 68 over duration ms. An index with no child only invalidates.
     */
    public final void smoothScrollTo(int index) {
        int startY = getScrollY();
        View view = getChildAt(index);
        if (view == null) {
            invalidate();
            return;
        }
        int dy = view.getTop() + (view.getHeight() / 2) - (startY + getHeight() / 2);
        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed in, so the velocity covers the whole gesture.
        obtainVelocityTracker();
        velocityTracker.addMovement(event);
        // The detector claims an event only when onScroll handles a move; down and up events fall
        // through to the code below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // On release the velocity is read in px per second (units of 1000 ms) before the tracker
        // is recycled.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            velocityTracker.computeCurrentVelocity(1000);
            float velocityY = velocityTracker.getYVelocity();
            recycleVelocityTracker();
            snapToNearest(velocityY);
        }
        return true;
    }

    /**
     * Forwards column events to at most one listener; each notify does nothing without a listener,
     * and the static helpers only delegate to the instance.
     */
    public static class ColumnDispatcher {
        public ColumnEventListener listener;
        public int value;

        public final void notifyValueChanged(int value) {
            // Fires only when the index differs from the last one seen; value starts at 0, so
            // settling on row 0 first reports nothing. The value is stored even with no listener.
            if (listener != null && this.value != value) {
                listener.onValueChanged(value);
                MSCLogger.d("PickerScrollView", "onPickerColumnChanged");
            }
            this.value = value;
        }

        public final void notifyPickEnd() {
            if (listener != null) {
                listener.onPickEnd();
                MSCLogger.d("PickerScrollView", "onPickerColumnPickEnd");
            }
        }

        public final void notifyPickStart() {
            if (listener != null) {
                listener.onPickStart();
                MSCLogger.d("PickerScrollView", "onPickerColumnPickStart");
            }
        }

        public final void setListener(ColumnEventListener listener) {
            this.listener = listener;
        }

        public static void changeValue(ColumnDispatcher dispatcher, int value) {
            dispatcher.notifyValueChanged(value);
        }

        public static void startPick(ColumnDispatcher dispatcher) {
            dispatcher.notifyPickStart();
        }

        public static void endPick(ColumnDispatcher dispatcher) {
            dispatcher.notifyPickEnd();
        }

        public static void bindListener(ColumnDispatcher dispatcher, ColumnEventListener listener) {
            dispatcher.setListener(listener);
        }
    }

    public interface ColumnEventListener {
        void onValueChanged(int value);

        void onPickStart();

        void onPickEnd();
    }

    /**
     * Appends rows after any existing children, all sharing one params object: full width,
     * ITEM_HEIGHT tall.
     */
    public void setColumnItems(List<View> columnItems) {
        LayoutParams params = getDefaultLayoutParams();
        for (View item : columnItems) {
            addView(item, params);
        }
    }

    /**
     * Exact equality, so each state is one value.
     */
    public final boolean hasState(@PickerState int needState) {
        return state == needState;
    }

    public LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
    }

    public final void setState(@PickerState int state) {
        this.state = state;
    }

    public void setColumnEventListener(ColumnEventListener listener) {
        ColumnDispatcher.bindListener(dispatcher, listener);
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface PickerState {
    }

    public void setImmediateChange(boolean immediateChange) {
        this.immediateChange = immediateChange;
    }

    public void setMaskOpacity(float maskOpacity) {

    }

    /**
     * Animates to the row at value without setting state 2, so computeScroll sends no value or end
     * event and selectedIndex is left unchanged.
     */
    public void setValue(int value) {
        smoothScrollTo(value);
    }
}
