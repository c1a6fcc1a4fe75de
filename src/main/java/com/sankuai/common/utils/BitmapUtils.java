/*
 * Redraws a bitmap into a new ARGB_8888 copy of the same size. The copy is first filled with an
 * optional background, then the image is painted through a clamped shader as one rounded
 * rectangle.
 */
package com.sankuai.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Bitmap helpers. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * A copy of the bitmap with rounded corners (radius in pixels); outside the corners the copy is
     * filled with the background colour (0: transparent). Null for a null bitmap.
     */
    public static Bitmap roundCorners(Bitmap source, float radius, int backgroundColor) {
        if (source == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The colour fills the whole bitmap, and the rounded rectangle then covers it except at
        // the corners. For 100x100 with radius 16, only the four corner areas keep the colour. A
        // value of 0 skips the fill, since the new bitmap is already transparent.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle matches the source exactly, so pixels map one to one with no scaling or
        // cropping.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
