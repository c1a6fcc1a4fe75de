/*
 * Declares a bitmap transform to a target width and height, and @Keep protects it from code
 * shrinking.
 */
package com.sankuai.meituan.mtimageloader.utils;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

@Keep
public interface BitmapTransformation {
    Bitmap transform(Bitmap bitmap, int targetWidth, int targetHeight);
}
