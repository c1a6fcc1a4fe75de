/*
 * Lets a camera component start, and later update, whichever mode view it holds.
 */
package com.meituan.msi.api.component.camera;

/** The view inside a CameraView, normal camera or code scanner: started with the component's properties, then updated. */
public interface CameraModeView {
    boolean startCamera(CameraParam param);

    boolean updateCamera(CameraParam param);
}
