/*
 * Joins camera control and recording in one interface, so a single object handles both preview and
 * recording. It adds the display, a preview size listener, photo and config callbacks, and
 * openCamera.
 */
package com.meituan.elsa.intf.recorder;

import android.view.Display;

import com.meituan.android.edfu.camerainterface.camera.PreviewSize;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.cameracontrol.CameraController;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;

public interface RecorderCameraController extends CameraController, RecordController {
    void setDisplay(Display display);

    void setCameraListener(PreviewSize listener);

    void setPhotoCallback(PhotoCallback callback);

    void setConfigListener(CameraConfigListener listener);

    void openCamera();
}
