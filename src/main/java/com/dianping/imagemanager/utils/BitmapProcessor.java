/*
 * Turns a source Bitmap into a processed one and names the step with a tag.
 */
package com.dianping.imagemanager.utils;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap src);

    String tag();
}
