/*
 * Wraps one VelocityTracker that is obtained lazily and kept until recycle; callers feed every
 * event of the gesture before asking for the speed.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Tracks the horizontal speed of a touch gesture (pixels per second); a new ACTION_DOWN starts over.
 */
public class TouchVelocityTracker {
    private VelocityTracker tracker;

    public void addMovement(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && tracker != null) {
            tracker.clear();
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
    }

    public float getVelocity() {
        if (tracker == null) {
            return 0;
        }
        // The unit 1000 makes the result pixels per second, positive when moving right.
        tracker.computeCurrentVelocity(1000);
        return tracker.getXVelocity();
    }

    public void recycle() {
        // After recycle, getVelocity returns 0 and the next addMovement obtains a fresh tracker.
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }
}
