/*
 * Turns a one-finger touch sequence into down, move and up callbacks with integer pixel
 * coordinates; a second finger ends the drag for the rest of the sequence.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.view.MotionEvent;

/** Reports a single finger's position: state 0 when it goes down, 1 while it moves, 2 when it lifts. */
public class DragGestureDetector {
    public interface DragGestureListener {
        boolean onDrag(int x, int y, int state);
    }

    private final DragGestureListener listener;
    /**
     * Set from the down until the drag ends by lift, cancel or a second finger; moves are reported
     * only while it is set.
     */
    private boolean tracking;

    public DragGestureDetector(DragGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                return listener.onDrag((int) event.getX(), (int) event.getY(), 0);
            case MotionEvent.ACTION_POINTER_DOWN:
                // a second finger makes it a multi-finger gesture
                if (tracking) {
                    tracking = false;
                    // The drag ends at pointer 0's position. tracking stays false, so the finger
                    // left after the others lift is not reported again until a new down.
                    return listener.onDrag((int) event.getX(0), (int) event.getY(0), 2);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The int casts truncate the coordinates, so 10.9 is reported as 10.
                return tracking && event.getPointerCount() == 1 && listener.onDrag((int) event.getX(), (int) event.getY(), 1);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    return listener.onDrag((int) event.getX(), (int) event.getY(), 2);
                }
                return false;
            default:
                return false;
        }
    }
}
