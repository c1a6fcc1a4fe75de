/*
 * Interface for setting the capture ratio and the wanted preview size. StateCallback reports an
 * opened camera or an error code, and DataCallback receives each preview frame.
 */
package com.meituan.android.edfu.camerainterface.cameraDevice;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraInfo;
import com.meituan.android.edfu.camerainterface.camera.PreviewSize;

/**
 * 相机设备：取景比例、预览尺寸，以及打开状态和预览数据的回调
 */
public interface CameraDevice {
    void setAspectRatio(AspectRatio aspectRatio);

    void setPreviewSize(PreviewSize previewSize);

    interface StateCallback {
        void onOpened(Object camera, CameraInfo cameraInfo);

        /**
         * Error codes come from the implementation; DeviceController uses negative ones.
         */
        void onError(int code, String msg);
    }

    /**
     * One NV21 preview frame; orientation is the sensor angle of the camera that produced it.
     */
    interface DataCallback {
        void onPreviewFrame(byte[] data, int width, int height, int format, int channel, int orientation);
    }
}
