/*
 * Gives a view two background looks, one for the pressed state and one for every other state, by
 * holding two RecceViewBackgroundDrawables inside a StateListDrawable. Both are created together
 * on the first access through either private getter, which also registers the states with pressed
 * first. Border, radius, alpha, bounds and layout-direction setters copy the same value to both.
 * Colour is shared only until a separate pressed colour is set. Getters read the normal drawable
 * alone, so they report the non-pressed look.
 */
package com.meituan.android.recce.views.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceViewBackgroundListDrawable extends StateListDrawable {
    /**
     * A PatchProxy-supported call to any method here returns the dispatched result and skips the
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5185706324607428899L);
    }

    /**
     * Used only to construct the two child drawables.
     */
    public Context mContext;
    /**
     * Null until first access; once either private getter returns, both children exist and are
     * registered as states.
     */
    public RecceViewBackgroundDrawable mRecceViewBackgroundDrawable;
    public RecceViewBackgroundDrawable mRecceViewPressedBackgroundDrawable;

    public RecceViewBackgroundListDrawable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11687010)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11687010);
            return;
        }
        mContext = context;
    }

    private RecceViewBackgroundDrawable getOrCreateRecceViewBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1860989)) {
            return (RecceViewBackgroundDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1860989);
        }
        if (mRecceViewBackgroundDrawable == null) {
            // Assigned before the pressed getter runs, so that getter sees a non-null field and
            // does not call back here, which would recurse without end.
            mRecceViewBackgroundDrawable = new RecceViewBackgroundDrawable(mContext);
            // StateListDrawable picks the first state set that matches, and an empty set matches
            // every state, so the pressed entry must be added before the catch-all or it would
            // never show.
            addState(new int[]{android.R.attr.state_pressed}, getOrCreateRecceViewPressedBackground());
            addState(new int[]{}, mRecceViewBackgroundDrawable);
        }
        return mRecceViewBackgroundDrawable;
    }

    private RecceViewBackgroundDrawable getOrCreateRecceViewPressedBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3184768)) {
            return (RecceViewBackgroundDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3184768);
        }
        if (mRecceViewPressedBackgroundDrawable == null) {
            // Set before the normal getter is called. That getter calls back here, finds this
            // field set and returns it, so either entry point creates both drawables and adds the
            // states exactly once.
            mRecceViewPressedBackgroundDrawable = new RecceViewBackgroundDrawable(mContext);
            if (mRecceViewBackgroundDrawable == null) {
                mRecceViewBackgroundDrawable = getOrCreateRecceViewBackground();
            }
        }
        return mRecceViewPressedBackgroundDrawable;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, 16029029)) {
            PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, 16029029);
            return;
        }

        // Bounds go to both children so the one not currently shown is already sized when the
        // pressed state switches.
        super.onBoundsChange(bounds);
        getOrCreateRecceViewBackground().onBoundsChange(bounds);
        getOrCreateRecceViewPressedBackground().onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 12045128)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 12045128);
            return;
        }

        // Alpha is kept in the children rather than in the container; getAlpha reads it back from
        // the normal drawable.
        getOrCreateRecceViewBackground().setAlpha(i);
        getOrCreateRecceViewPressedBackground().setAlpha(i);
    }

    public void setBorderColor(int position, float rgb, float alpha) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(rgb),
                Float.valueOf(alpha)}, this, changeQuickRedirect, 4434358)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(rgb),
                    Float.valueOf(alpha)}, this, changeQuickRedirect, 4434358);
            return;
        }

        // Border settings are copied to both children so pressing does not change the border.
        getOrCreateRecceViewBackground().setBorderColor(position, rgb, alpha);
        getOrCreateRecceViewPressedBackground().setBorderColor(position, rgb, alpha);
    }

    public void setBorderStyle(@Nullable String borderStyle) {
        if (PatchProxy.isSupport(new Object[]{borderStyle}, this, changeQuickRedirect, 4274391)) {
            PatchProxy.accessDispatch(new Object[]{borderStyle}, this, changeQuickRedirect, 4274391);
            return;
        }

        getOrCreateRecceViewBackground().setBorderStyle(borderStyle);
        getOrCreateRecceViewPressedBackground().setBorderStyle(borderStyle);
    }

    public void setBorderWidth(int position, float width) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(width)}, this, changeQuickRedirect, 5532961)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(width)}, this, changeQuickRedirect, 5532961);
            return;
        }

        getOrCreateRecceViewBackground().setBorderWidth(position, width);
        getOrCreateRecceViewPressedBackground().setBorderWidth(position, width);
    }

    public void setColor(int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 1601672)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 1601672);
            return;
        }
        // Example: with normal and pressed both white, setColor(red) turns both red. After
        // setPressedColor(gray), setColor(blue) leaves pressed gray, because gray is neither
        // transparent nor the old red.
        int lastColor = getOrCreateRecceViewBackground().getColor();
        getOrCreateRecceViewBackground().setColor(color);
        RecceViewBackgroundDrawable RecceViewPressedBackground = getOrCreateRecceViewPressedBackground();
        // the pressed color follows the normal color unless it was set separately
        if (RecceViewPressedBackground.getColor() == Color.TRANSPARENT || RecceViewPressedBackground.getColor() == lastColor) {
            RecceViewPressedBackground.setColor(color);
        }
    }

    /**
     * Colour filters are ignored; neither child receives one.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(radius)}, this, changeQuickRedirect, 12053402)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(radius)}, this, changeQuickRedirect, 12053402);
            return;
        }

        // Lengths here are used as given, with no dp conversion.
        getOrCreateRecceViewBackground().setRadius(radius);
        getOrCreateRecceViewPressedBackground().setRadius(radius);
    }

    public void setResolvedLayoutDirection(int layoutDirection) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(layoutDirection)}, this, changeQuickRedirect, 4767173)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(layoutDirection)}, this, changeQuickRedirect, 4767173);
            return;
        }

        // Both children get the direction so left and right borders resolve the same way whether
        // pressed or not.
        getOrCreateRecceViewBackground().setResolvedLayoutDirection(layoutDirection);
        getOrCreateRecceViewPressedBackground().setResolvedLayoutDirection(layoutDirection);
    }

    public void setRadius(float radius, int position) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(radius), Integer.valueOf(position)}, this, changeQuickRedirect, 2857871)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(radius), Integer.valueOf(position)}, this, changeQuickRedirect, 2857871);
            return;
        }

        getOrCreateRecceViewBackground().setRadius(radius, position);
        getOrCreateRecceViewPressedBackground().setRadius(radius, position);
    }

    /**
     * Sets only the pressed look. A later setColor overwrites it only if it is transparent or
     * equals the normal colour in force before that call.
     */
    public void setPressedColor(int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 1932515)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 1932515);
            return;
        }

        getOrCreateRecceViewPressedBackground().setColor(color);
    }

    @Override
    public int getAlpha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9288773)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9288773);
        }
        // Read from the normal drawable; setAlpha keeps the pressed one equal.
        return getOrCreateRecceViewBackground().getAlpha();
    }

    public float getBorderRadius(RecceViewBackgroundDrawable.BorderRadiusLocation position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 11497815)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 11497815);
        }
        // Radius getters read the normal drawable; the radius setters keep the pressed one
        // identical.
        return getOrCreateRecceViewBackground().getBorderRadius(position);
    }

    public float getBorderRadiusOrDefaultTo(float defaultValue, RecceViewBackgroundDrawable.BorderRadiusLocation position) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(defaultValue), position}, this, changeQuickRedirect, 1641287)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{Float.valueOf(defaultValue), position}, this, changeQuickRedirect, 1641287);
        }
        return getOrCreateRecceViewBackground().getBorderRadiusOrDefaultTo(defaultValue, position);
    }

    public RectF getDirectionAwareBorderInsets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4849421)) {
            return (RectF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4849421);
        }
        return getOrCreateRecceViewBackground().getDirectionAwareBorderInsets();
    }

    public float getFullBorderRadius() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11555749)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11555749);
        }
        return getOrCreateRecceViewBackground().getFullBorderRadius();
    }

    @Override
    public int getOpacity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3508218)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3508218);
        }
        // Opacity reflects the normal drawable only, even while the pressed one is drawn.
        return getOrCreateRecceViewBackground().getOpacity();
    }

    @Override
    public void getOutline(Outline outline) {
        if (PatchProxy.isSupport(new Object[]{outline}, this, changeQuickRedirect, 16406599)) {
            PatchProxy.accessDispatch(new Object[]{outline}, this, changeQuickRedirect, 16406599);
            return;
        }
        // The outline comes from the normal drawable's shape, which matches the pressed one
        // because borders and radii are set on both.
        getOrCreateRecceViewBackground().getOutline(outline);
    }

    public RecceViewBackgroundDrawable getRecceViewBackgroundDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7745190)) {
            return (RecceViewBackgroundDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7745190);
        }
        // Calling this also creates both children and registers the states if that has not
        // happened yet.
        return getOrCreateRecceViewBackground();
    }
}
