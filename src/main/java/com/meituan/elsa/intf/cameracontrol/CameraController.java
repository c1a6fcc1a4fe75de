/*
 * Camera preview contract: initCamera sets up the camera from an ElsaInitConfig and returns an int
 * result, and start, pause and stop drive the preview. Setters supply rendering inputs such as the
 * model, zoom, EGL dimensions, render callback and touch listener, and getCameraDevice exposes the
 * underlying ICameraDevice. RecorderCameraController extends it together with RecordController.
 */
package com.meituan.elsa.intf.cameracontrol;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.edfu.camerainterface.cameraDevice.ICameraDevice;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.surface.RenderCallback;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglDimensions;

public interface CameraController {
    int initCamera(ElsaInitConfig initConfig);

    void releaseCamera();

    void pausePreview();

    void startPreview();

    void stopPreview();

    void setModel(ElsaModel modelData);

    void setZoomLevel(float zoom);

    void setCameraId2(int id);

    void setRenderCallback(RenderCallback callback);

    void setEglContext(EglDimensions eglContext);

    /**
     * Annotated non-null, so callers must always pass a view.
     */
    void setCameraView(@NonNull EdfuCameraView cameraView);

    void setRenderEnable(boolean enable);

    void setTouchListener(View.OnTouchListener listener);

    ICameraDevice getCameraDevice();
}
