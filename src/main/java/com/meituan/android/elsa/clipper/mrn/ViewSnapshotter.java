/*
 * Draws a view into a new ARGB bitmap, decodes image files downsampled toward a target size, and
 * composes a background with an overlay over one area. Every method allocates a new bitmap and
 * never recycles its inputs, so the caller owns both.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 把View绘制成Bitmap，并把截图叠加到背景图上
 */
public class ViewSnapshotter {

    public Bitmap capture(View view) {
        // A view that has not been laid out has size 0 but still yields a 1x1 bitmap, because
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 按目标尺寸降采样解码；文件不存在时返回null */
    public Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving once more would keep both sides at or above the target.
        // For a 4000x3000 file with target 1000x700 it goes 1, 2, 4 (decoding 1000x750) and stops
        // before 8. A zero target, or an unreadable file with no bounds, keeps it at 1.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 背景铺满width x height，再叠加View截图 */
    public Bitmap blend(Bitmap background, Bitmap overlay, int width, int height) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect target = new Rect(0, 0, result.getWidth(), result.getHeight());
        if (background != null) {
            // Both images are stretched to fill the whole target, ignoring aspect ratio; the
            // overlay is drawn last, so its opaque parts cover the background.
            canvas.drawBitmap(background, null, target, null);
        }
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, target, null);
        }
        return result;
    }
}
