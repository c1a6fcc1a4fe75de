/*
 * Immutable pair of the camera facing and the preview size that frames are sized to.
 */
package com.meituan.android.edfu.camerainterface.camera;

/**
 * 开始预览时相机的参数：朝向和实际预览尺寸
 */
public class CameraParams {
    public final int facing;
    public final PreviewSize previewSize;

    public CameraParams(int facing, PreviewSize previewSize) {
        this.facing = facing;
        this.previewSize = previewSize;
    }
}
