/*
 * Capture contract for the white-screen check. Capture reports through a callback with an error
 * code and a bitmap, and destroy releases the last bitmap taken.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

/**
 * Takes a small picture of a page's root view for the white-screen check.
 */
public interface ScreenshotCapturer {

    void capture(Window window, View view, ScreenshotCallback callback);

    /** Frees the last picture. */
    void destroy();

    interface ScreenshotCallback {
        /** errCode 0 when the picture was taken; thumbnail null when it was not. */
        void onResult(int errCode, @Nullable Bitmap thumbnail);
    }
}
