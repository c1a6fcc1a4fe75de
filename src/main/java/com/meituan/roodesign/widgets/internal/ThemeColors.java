/*
 * Resolves one theme colour attribute for a view.
 */
package com.meituan.roodesign.widgets.internal;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.view.View;

/** Reads Roo colour attributes from the view's theme. */
public class ThemeColors {
    /** Dark gray of the Roo palette, used when the theme does not set the attribute. */
    public static final int DEFAULT_COLOR = Color.parseColor("#666666");

    public static int resolveColor(View view, @AttrRes int attr) {
        // A one-element attribute array, so the value sits at index 0.
        TypedArray array = view.getContext().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, DEFAULT_COLOR);
        } finally {
            // Recycled in finally, so the array is returned even if reading the colour throws.
            array.recycle();
        }
    }
}
