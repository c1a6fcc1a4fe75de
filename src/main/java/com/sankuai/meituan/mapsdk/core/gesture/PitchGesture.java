/*
 * Tilt gesture object and its listener; a true begin result lets per-event updates follow.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

/** Two fingers moving up or down together tilt the map; the angle is the change since the last event. */
public class PitchGesture extends MultiFingerGesture {
    public interface PitchGestureListener {
        boolean onPitchBegin(PitchGesture gesture);

        /**
         * deltaAngle is -0.1 degree per pixel of focal y travel, so moving up is positive; focusX
         * is the focal point's x.
         */
        boolean onPitch(PitchGesture gesture, float deltaAngle, float focusX);

        void onPitchEnd(PitchGesture gesture, float velocityX, float velocityY);
    }
}
