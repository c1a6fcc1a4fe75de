/*
 * Shove gesture object and its listener, begun together with pitch under the same test.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

/** Two fingers pushed up or down together (the same motion as pitch, for listeners that want raw deltas). */
public class ShoveGesture extends MultiFingerGesture {
    public interface ShoveGestureListener {
        boolean onShoveBegin(ShoveGesture gesture);

        /**
         * The focal point's per-event movement in pixels, with the y value passed first.
         */
        boolean onShove(ShoveGesture gesture, float deltaY, float deltaX);

        void onShoveEnd(ShoveGesture gesture, float velocityX, float velocityY);
    }
}
