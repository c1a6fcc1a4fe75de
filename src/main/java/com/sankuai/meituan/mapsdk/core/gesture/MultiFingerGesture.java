/*
 * Base of the gesture objects: AndroidGesturesManager stores the event it is handling here before
 * calling a listener, and listeners read the pointer count and focal point from it.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/** State shared by the gestures: the event being handled, its pointer count and focal point. */
public class MultiFingerGesture {
    private MotionEvent currentEvent;

    /**
     * Package-private, so only gesture code in this package sets the event; the reference is held,
     * not copied.
     */
    void setCurrentEvent(MotionEvent event) {
        this.currentEvent = event;
    }

    public MotionEvent getCurrentEvent() {
        return currentEvent;
    }

    public int getPointersCount() {
        return currentEvent == null ? 0 : currentEvent.getPointerCount();
    }

    /** The average position of the pointers that are down. */
    public PointF getFocalPoint() {
        MotionEvent e = currentEvent;
        if (e == null || e.getPointerCount() == 0) {
            return new PointF();
        }
        float x = 0;
        float y = 0;
        int n = 0;
        // On a pointer up, the lifting pointer is left out. Pointers at (0,0) and (100,200)
        // average to (50,100), but when the second one lifts the result is (0,0). If every pointer
        // is skipped, the first pointer's position is used.
        boolean pointerUp = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (pointerUp && i == e.getActionIndex()) {
                continue;
            }
            x += e.getX(i);
            y += e.getY(i);
            n++;
        }
        return n == 0 ? new PointF(e.getX(), e.getY()) : new PointF(x / n, y / n);
    }
}
