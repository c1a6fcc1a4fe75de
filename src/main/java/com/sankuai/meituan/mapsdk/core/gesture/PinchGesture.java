/*
 * Zoom gesture object whose scale factor the manager sets before each begin and update callback.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

/** Two-finger pinch (or one-finger double-tap-and-drag) zoom; the factor is the span change since the last event. */
public class PinchGesture extends MultiFingerGesture {
    public interface PinchGestureListener {
        boolean onPinchBegin(PinchGesture gesture);

        boolean onPinch(PinchGesture gesture);

        void onPinchEnd(PinchGesture gesture, float velocityX, float velocityY);
    }

    /**
     * The factor is 1 at begin, and above 1 when the span grows or, in one-finger zoom, when the
     * finger moves down.
     */
    float scaleFactor = 1f;

    public float getScaleFactor() {
        return scaleFactor;
    }
}
