/*
 * Declares a wrapper around an android.hardware.Camera, tied as a whole to the Camera permission
 * group. Its methods mirror the platform camera's preview, focus, capture, parameter and lock
 * calls.
 */
package com.meituan.android.privacy.interfaces;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@RequiresPermission("Camera")
public interface CameraProxy {

    Camera getCamera();

    void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback);

    void setOneShotPreviewCallback(Camera.PreviewCallback callback);

    void addCallbackBuffer(byte[] buffer);

    void setDisplayOrientation(final int degrees);

    void lockCamera();

    void unlockCamera();

    void release();

    Camera.Parameters getParameters();

    void setParameters(final Camera.Parameters params);

    void reconnect();

    void setPreviewDisplay(final SurfaceHolder holder) throws IOException;

    void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException;

    boolean setPreviewEnabled(final boolean enable);

    void startPreview();

    void stopPreview();

    void autoFocus(Camera.AutoFocusCallback cb);

    void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback postview, final Camera.PictureCallback jpeg);

    void setZoom(int zoom);

    void cancelAutoFocus();

    void setPreviewCallback(Camera.PreviewCallback callback);

    /**
     * setCamera and getCamera hold the wrapped Camera. In PrivacyInterfaceProxy, the built-in
     * paths call setCamera with a Camera from Camera.open or from the caller, and
     * getCameraWithoutPreview skips it.
     */
    void setCamera(Camera camera);
}
