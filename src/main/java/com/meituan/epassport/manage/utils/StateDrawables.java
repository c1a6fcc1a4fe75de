/*
 * Builds state lists from three fixed state sets, always added in the order done, current, other.
 * Android picks the first entry whose set matches the view's states, which is why the order
 * matters.
 */
package com.meituan.epassport.manage.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Colours and drawables for the step bars, keyed on the view states the bars set: a finished step
 * is selected and activated, the current step only selected, a later step neither.
 */
public class StateDrawables {
    private static final int[] DONE = {android.R.attr.state_activated};
    private static final int[] CURRENT = {android.R.attr.state_selected};
    /**
     * The empty set matches every state, so it must be added last as the fallback.
     */
    private static final int[] OTHER = {};

    public static ColorStateList createColorStateList(int later, int done, int current) {
        // Example: a view that is both selected and activated matches DONE first and gets done,
        // not current.
        return new ColorStateList(new int[][]{DONE, CURRENT, OTHER}, new int[]{done, current, later});
    }

    public static Drawable createStateDrawable(Drawable later, Drawable done, Drawable current) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(DONE, done);
        drawable.addState(CURRENT, current);
        drawable.addState(OTHER, later);
        return drawable;
    }

    /**
     * Two-state variant: selected views get the selected colour and all others the normal one.
     */
    public static Drawable createSelectorColorDrawable(int normal, int selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(CURRENT, new ColorDrawable(selected));
        drawable.addState(OTHER, new ColorDrawable(normal));
        return drawable;
    }
}
