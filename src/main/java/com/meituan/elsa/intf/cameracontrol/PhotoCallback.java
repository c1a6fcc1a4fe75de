/*
 * Receives a captured photo as a Bitmap; RecorderCameraController.setPhotoCallback registers it.
 */
package com.meituan.elsa.intf.cameracontrol;

import android.graphics.Bitmap;

public interface PhotoCallback {
    void onBitmapCaptured(Bitmap bitmap);
}
