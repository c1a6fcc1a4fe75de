/*
 * Draws a blurred bitmap scaled to the drawable's bounds, then fills the bounds with a colour on
 * top, so a translucent overlayColor tints the blur.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A blurred image stretched over the bounds with a colour laid on top. */
public class BlurBackgroundDrawable extends Drawable {
    private final Bitmap blur;
    private final int overlayColor;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap while it is scaled to the bounds.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurBackgroundDrawable(Bitmap blur, int overlayColor) {
        this.blur = blur;
        this.overlayColor = overlayColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap is skipped, but the overlay colour is still drawn.
        if (blur != null && !blur.isRecycled()) {
            canvas.drawBitmap(blur, null, getBounds(), paint);
        }
        // The clip stops drawColor from filling the whole canvas, and restore removes the clip
        // again.
        canvas.save();
        canvas.clipRect(getBounds());
        canvas.drawColor(overlayColor);
        canvas.restore();
    }

    /**
     * Alpha and the colour filter reach only the bitmap's paint, not the overlay colour.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
