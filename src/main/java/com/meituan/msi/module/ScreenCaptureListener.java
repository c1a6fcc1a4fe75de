/*
 * Declares a single callback, onScreenshot, which receives an ApiManager instance.
 */
package com.meituan.msi.module;

import com.meituan.msi.api.ApiManager;

public interface ScreenCaptureListener {
    void onScreenshot(ApiManager screenCaptureInfo);
}
