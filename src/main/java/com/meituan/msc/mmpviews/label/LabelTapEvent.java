/*
 * Carries a label tap to its target. The tag and view are fixed at construction, while the
 * position is set afterwards through setPosition.
 */
package com.meituan.msc.mmpviews.label;

import android.view.View;

/** A tap on a label, handed to the control (view tag) it labels, at the tap's position. */
public class LabelTapEvent {
    private final int viewTag;
    private final View targetView;
    /**
     * Both coordinates stay 0 until setPosition is called.
     */
    private float x;
    private float y;

    public LabelTapEvent(int viewTag, View targetView) {
        this.viewTag = viewTag;
        this.targetView = targetView;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getViewTag() {
        return viewTag;
    }

    public View getTargetView() {
        return targetView;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
