/*
 * Hands out Bitmaps of a requested width, height and config, and takes them back.
 */
package com.dianping.animated.base;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap obtain(int width, int height, Bitmap.Config config);

    void release(Bitmap bitmap);
}
