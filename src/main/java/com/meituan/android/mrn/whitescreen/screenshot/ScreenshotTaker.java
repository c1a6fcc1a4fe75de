/*
 * Captures a view into a bitmap shrunk by scale, either by scaling the view's drawing cache or by
 * drawing the view onto a smaller canvas. The result goes to the callback with one of the ERR
 * codes. The last bitmap stays in thumbnail until destroy recycles it.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

/**
 * Draws the view into a bitmap shrunk by scale, from the view's drawing cache or by drawing it
 * on a canvas.
 */
public class ScreenshotTaker implements ScreenshotCapturer {

    public static final int ERR_NONE = 0;
    public static final int ERR_NO_CACHE = 1;
    public static final int ERR_EXCEPTION = 2;

    public final boolean useDrawingCache;
    public final float scale;
    public Bitmap thumbnail;

    public ScreenshotTaker(boolean useDrawingCache, float scale) {
        this.useDrawingCache = useDrawingCache;
        this.scale = scale;
    }

    @Override
    public void capture(Window window, View view, ScreenshotCallback callback) {
        // Each side is divided by scale and never drops below 1. A 1080 by 1920 view with scale 4
        // gives 270 by 480.
        int width = Math.max(1, (int) (view.getWidth() / scale));
        int height = Math.max(1, (int) (view.getHeight() / scale));
        try {
            if (useDrawingCache) {
                // Cache route: when the view yields no cache, ERR_NO_CACHE is reported with a null
                // bitmap. Otherwise the cache is shrunk, then dropped.
                view.buildDrawingCache();
                Bitmap cache = view.getDrawingCache();
                if (cache == null) {
                    callback.onResult(ERR_NO_CACHE, null);
                    return;
                }
                thumbnail = Bitmap.createScaledBitmap(cache, width, height, false);
                view.destroyDrawingCache();
            } else {
                thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(thumbnail);
                // Canvas route: scaling the canvas by 1/scale makes the full-size view draw into
                // the small bitmap.
                canvas.scale(1 / scale, 1 / scale);
                view.draw(canvas);
            }
            // The callback receives the same bitmap object held in thumbnail, so it becomes
            // unusable once destroy recycles it.
            callback.onResult(ERR_NONE, thumbnail);
        } catch (RuntimeException | OutOfMemoryError e) {
            callback.onResult(ERR_EXCEPTION, null);
        }
    }

    @Override
    public void destroy() {
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
    }
}
