/*
 * Deprecated callback for a start, a Bitmap result and a finish.
 */
package com.dianping.imagemanager.utils;

import android.graphics.Bitmap;

@Deprecated
public interface BitmapCallback {
    void onStart();
    void onResult(Bitmap bitmap);
    void onFinish();
}
