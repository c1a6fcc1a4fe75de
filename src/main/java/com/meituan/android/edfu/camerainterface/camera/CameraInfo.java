/*
 * Plain holder of the opened camera's id, facing and sensor orientation, filled in by
 * DeviceController when the camera opens.
 */
package com.meituan.android.edfu.camerainterface.camera;

/**
 * 已打开相机的信息：id、朝向和传感器角度
 */
public class CameraInfo {
    public final int cameraId;
    public final int facing;
    public final int orientation;

    public CameraInfo(int cameraId, int facing, int orientation) {
        this.cameraId = cameraId;
        this.facing = facing;
        this.orientation = orientation;
    }
}
