/*
 * Wraps one Android GestureDetector, forwards each event to it and reports whether it consumed the
 * event. doubleTapZooming is a static flag shared by every instance and set by
 * AndroidGesturesManager during one-finger zoom.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Single-finger gestures (tap, double tap, scroll, fling, long press) through Android's GestureDetector. */
public class StandardGestureDetector {
    /** All standard callbacks in one listener. */
    public interface GestureDetectorListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    }

    /** Set while a double-tap-and-drag zoom runs, so the double tap itself is not also taken as a zoom-in. */
    public static volatile boolean doubleTapZooming;

    private final GestureDetector detector;

    public StandardGestureDetector(Context context, GestureDetectorListener listener) {
        detector = new GestureDetector(context, listener);
        // The same listener also receives the double-tap and tap-confirmation callbacks.
        detector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
