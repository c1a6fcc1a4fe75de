package com.meituan.android.edfu.camerainterface.cameraDevice;

/**
 * 对外暴露的相机设备
 */
public interface ICameraDevice extends CameraDevice {
}
