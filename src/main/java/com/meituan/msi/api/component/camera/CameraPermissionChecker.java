/*
 * Decides, for a given CameraParam, whether the camera may be started or stopped.
 */
package com.meituan.msi.api.component.camera;

public interface CameraPermissionChecker {
    boolean canStart(CameraParam param);

    boolean canStop(CameraParam param);
}
