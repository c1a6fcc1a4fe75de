/*
 * A draggable, scalable FrameLayout for a movable-view element. Props are buffered in fields, and
 * position and scale take effect only when applyUpdates runs; a NaN pending coordinate means that
 * axis is unchanged. Position is the view's translation inside its parent, clamped to the parent's
 * size. Drags in onTouchEvent move the view without animation, using raw screen deltas.
 */
package com.meituan.msc.mmpviews.moveable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view of a movable-view element: it is moved (dragged along its direction, or set by x/y)
 * inside its movable area and kept within the area's bounds; it can be scaled between its limits.
 */
public class MoveableView extends FrameLayout {
    private boolean disabled;
    private boolean scaleEnable;
    private boolean animationEnable = true;
    private String direction = "none";
    private float scaleValue = 1f;
    private float minScale = 0.1f;
    private float maxScale = 10f;
    /**
     * NaN marks no pending value for that axis; applyUpdates resets both to NaN once it has used
     * them.
     */
    private double pendingX = Double.NaN;
    private double pendingY = Double.NaN;
    private float lastTouchX;
    private float lastTouchY;

    public MoveableView(Context context) {
        super(context);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    /** "all", "vertical", "horizontal" or "none" (a missing value is "none"). */
    public void setDirection(String direction) {
        this.direction = direction == null ? "none" : direction;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setTranslationPosition(double x, double y) {
        pendingX = x;
        pendingY = y;
    }

    public void setTranslationPositionX(double x) {
        pendingX = x;
    }

    public void setTranslationPositionY(double y) {
        pendingY = y;
    }

    /** Applies the props of one update: the new position (kept in the area) and the scale. */
    public void applyUpdates() {
        if (scaleEnable) {
            // Example: with limits 0.1 and 10, a value of 12 becomes 10 and 0.05 becomes 0.1. When
            // scaling is off the scale is left alone.
            float scale = Math.max(minScale, Math.min(maxScale, scaleValue));
            setScaleX(scale);
            setScaleY(scale);
        }
        if (!Double.isNaN(pendingX) || !Double.isNaN(pendingY)) {
            // An axis without a new value keeps its current translation and is not clamped again.
            float x = Double.isNaN(pendingX) ? getTranslationX() : clampX((float) pendingX);
            float y = Double.isNaN(pendingY) ? getTranslationY() : clampY((float) pendingY);
            pendingX = Double.NaN;
            pendingY = Double.NaN;
            moveTo(x, y, animationEnable);
        }
    }

    /** Once in its area, the view is kept within the area's bounds. */
    public void onAddedToArea() {
        setTranslationX(clampX(getTranslationX()));
        setTranslationY(clampY(getTranslationY()));
    }

    private void moveTo(float x, float y, boolean animate) {
        // A view that is not attached gets its position set at once instead of through an
        // animator.
        if (animate && isAttachedToWindow()) {
            animate().translationX(x).translationY(y).start();
        } else {
            setTranslationX(x);
            setTranslationY(y);
        }
    }

    private float clampX(float x) {
        View area = (View) getParent();
        // A missing or not yet measured parent gives no limit, so the value passes through;
        // onAddedToArea can clamp it again later.
        if (area == null || area.getWidth() == 0) {
            return x;
        }
        // Example: area width 300 and view width 100 allow 0 to 200, so 250 becomes 200 and -20
        // becomes 0. A view wider than its area always gets 0, because the max is applied last.
        return Math.max(0, Math.min(x, area.getWidth() - getWidth()));
    }

    private float clampY(float y) {
        View area = (View) getParent();
        if (area == null || area.getHeight() == 0) {
            return y;
        }
        return Math.max(0, Math.min(y, area.getHeight() - getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or direction "none", gets the default touch handling, so no drag
        // happens.
        if (disabled || "none".equals(direction)) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            // Claiming the down event is what lets the view receive the move events that follow.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view's own coordinates shift as it moves.
                // Example: going from raw (100, 50) to (110, 45) under "horizontal" gives dx 10
                // and dy 0; "all" moves along both axes.
                float dx = "vertical".equals(direction) ? 0 : event.getRawX() - lastTouchX;
                float dy = "horizontal".equals(direction) ? 0 : event.getRawY() - lastTouchY;
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                moveTo(clampX(getTranslationX() + dx), clampY(getTranslationY() + dy), false);
                return true;
            default:
                // Up, cancel and other actions are consumed without moving the view.
                return true;
        }
    }
}
