/*
 * Static helper that tints through the support library's DrawableCompat, so tint and tint mode are
 * applied the same way on older platform versions.
 */
package com.meituan.android.yoda.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    /** A tinted copy of the drawable (the original is left as it is), null when there is none. */
    public static Drawable tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate() comes before wrapping so the tint does not spread to other drawables that share
        // the same constant state, such as the same resource loaded elsewhere.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        DrawableCompat.setTintMode(tinted, mode);
        return tinted;
    }
}
