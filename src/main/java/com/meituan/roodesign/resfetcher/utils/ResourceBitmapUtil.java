/*
 * Turns a bitmap into a drawable, shrinking it when it exceeds a dp bound and never enlarging it.
 */
package com.meituan.roodesign.resfetcher.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/** Scales a decoded image to fit within a maximum size given in dp, keeping its aspect ratio. */
public class ResourceBitmapUtil {
    public static Drawable createScaledDrawable(Resources resources, Bitmap bitmap, int maxWidthDp, int maxHeightDp, String name) {
        // A null or empty bitmap is wrapped unscaled.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return new BitmapDrawable(resources, bitmap);
        }
        // A bound of 0 or less means no limit on that side.
        float maxWidth = maxWidthDp > 0 ? dp(resources, maxWidthDp) : Float.MAX_VALUE;
        float maxHeight = maxHeightDp > 0 ? dp(resources, maxHeightDp) : Float.MAX_VALUE;
        // Example: a 400x200 bitmap with 100x100 dp bounds at density 2 gives 200 px limits and
        // scale min(0.5, 1.0) = 0.5, so the result is 200x100.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f || Float.isInfinite(scale)) {
            return new BitmapDrawable(resources, bitmap);
        }
        // Rounding is floored at 1 px, so a tiny scale cannot produce a zero-size bitmap.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    private static float dp(Resources resources, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
