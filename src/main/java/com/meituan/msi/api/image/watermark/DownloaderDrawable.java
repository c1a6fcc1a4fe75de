/*
 * Paints a background by tiling one image across the drawable's bounds, asking the
 * OfflineDownloader for it on every draw. Nothing is drawn until the downloader yields a bitmap.
 * The first bitmap it yields is wrapped in a repeating shader that stays on the paint, and the
 * alpha and color filter set on the drawable go to that same paint.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** Background that repeats the downloader's image over its bounds (nothing while there is no image). */
public class DownloaderDrawable extends Drawable {
    private final OfflineDownloader downloader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloaderDrawable(OfflineDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void draw(Canvas canvas) {
        // getBitmap loads on the calling thread the first time it is called, so the first draw may
        // wait for the download or file decode.
        Bitmap bitmap = downloader.getBitmap();
        if (bitmap == null) {
            return;
        }
        if (paint.getShader() == null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        canvas.drawRect(getBounds(), paint);
    }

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
