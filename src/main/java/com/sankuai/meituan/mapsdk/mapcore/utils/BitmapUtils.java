/*
 * Renders a view into a new ARGB_8888 bitmap, and first measures and lays the view out when it has
 * no size.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws views into bitmaps (info windows shown as images). */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Measures and lays out an unattached view at its wrapped size, then draws it; null for a null or empty view. */
    public static Bitmap fromView(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // UNSPECIFIED with size 0 lets the view choose its own wrapped size, since no parent
            // constrains it.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int w = view.getWidth();
        int h = view.getHeight();
        // A view that still measures zero on either side gives null, because createBitmap rejects
        // sizes of zero.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
