/*
 * A ViewGroup whose onLayout leaves children where the page layout put them. Draw-time flags
 * decide what is shown: backface hidden skips drawing children while the view is turned away, and
 * overflow hidden or scroll clips them. The pressed colour is layered over the last base
 * background given to updateBackgroundDrawable.
 */
package com.meituan.android.recce.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import android.view.ViewGroup;

/**
 * The container view of Recce pages. Children are positioned by the page layout, not by this
 * view; overflow "hidden"/"scroll" clips them to its bounds, backface "hidden" hides it while
 * turned away, and a pressed background colour shows while it is pressed.
 */
public class RecceViewGroup extends ViewGroup {
    private String overflow = "visible";
    private String backfaceVisibility = "visible";
    private Drawable baseBackground;

    public RecceViewGroup(Context context) {
        super(context);
        // Clipping is off by default so children may draw outside the bounds. dispatchDraw clips
        // them only when overflow asks for it.
        setClipChildren(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children were laid out by the page layout when their frames were applied.
    }

    /**
     * Remembered as the unpressed layer. Calling this after setPressedBackgroundColor replaces the
     * state list, so the pressed colour has to be set again.
     */
    public void updateBackgroundDrawable(Drawable drawable) {
        baseBackground = drawable;
        setBackground(drawable);
    }

    public void setOverflow(String overflow) {
        this.overflow = overflow == null ? "visible" : overflow;
        invalidate();
    }

    public void setBackfaceVisibility(String backfaceVisibility) {
        this.backfaceVisibility = backfaceVisibility == null ? "visible" : backfaceVisibility;
        invalidate();
    }

    /**
     * The pressed entry is added first, because the first matching state wins and the empty set
     * would match the pressed state too.
     */
    public void setPressedBackgroundColor(int color) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        // Without a base background, a transparent colour is used, so only the pressed state shows
        // a colour.
        states.addState(new int[]{}, baseBackground != null ? baseBackground : new ColorDrawable(0));
        setBackground(states);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the children are skipped here; the background is drawn before dispatchDraw is
        // called.
        if ("hidden".equals(backfaceVisibility) && isTurnedAway()) {
            return;
        }
        if ("hidden".equals(overflow) || "scroll".equals(overflow)) {
            int save = canvas.save();
            // The canvas is already offset by the scroll, so the visible area starts at scrollX
            // and scrollY, not at 0.
            canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    private boolean isTurnedAway() {
        return facesAway(getRotationX()) || facesAway(getRotationY());
    }

    private static boolean facesAway(float degrees) {
        // Maps any angle into 0 to 360, so -120 becomes 240, which counts as turned away. Exactly
        // 90 and 270 count as facing.
        float normalized = ((degrees % 360) + 360) % 360;
        return normalized > 90 && normalized < 270;
    }
}
