/*
 * Declares a MultiFingerGesture subtype whose only member is a listener interface; its callback
 * receives the gesture and a pointer count and returns a boolean.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

/** Two fingers tapping together (down and up quickly without moving). */
public class TwoFingerTapGesture extends MultiFingerGesture {
    public interface TwoFingerTapGestureListener {
        boolean onTwoFingerTap(TwoFingerTapGesture gesture, int pointersCount);
    }
}
