/*
 * Rotation gesture object and its listener, whose begin result decides whether updates follow.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

/** Two-finger rotation; deltas in degrees, time in milliseconds. */
public class RotateGesture extends MultiFingerGesture {
    public interface RotateGestureListener {
        /**
         * Begin receives the rotation accumulated since the second finger landed; the end's
         * angular velocity is in degrees per second.
         */
        boolean onRotateBegin(RotateGesture gesture, float rotateDelta, float timeDelta);

        boolean onRotate(RotateGesture gesture, float rotateDelta, float timeDelta);

        void onRotateEnd(RotateGesture gesture, float velocityX, float velocityY, float angularVelocity);
    }
}
