/*
 * Declares touch callbacks. Most of them return a boolean, while onTouchUp, onGestureEnd,
 * onScroll, onScrollEnd and onFling return nothing.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.view.MotionEvent;

/**
 * Gesture callbacks.
 */
public interface GestureListener {
    boolean onDown(MotionEvent event);

    void onTouchUp(MotionEvent event);

    /**
     * Unlike onDoubleTap, this takes integer coordinates and also the pointer count.
     */
    boolean onSingleTap(int x, int y, int pointerCount);

    boolean onDoubleTap(float x, float y);

    boolean onMove(float dx, float dy);

    /**
     * The angle, the point and the duration are all passed as doubles.
     */
    boolean onRotate(double angle, double x, double y, double duration);

    void onGestureEnd();

    void onScroll(float dx, float dy);

    void onScrollEnd();

    void onFling(float velocityX, float velocityY);

    boolean onScale(double scale);

    boolean onScaleAt(double scale, float x, float y);

    boolean onAnimate(double x, double y, double value, int duration, boolean animated);

    boolean onPan(double dx, double dy);

    boolean onTouch(MotionEvent event);
}
