/*
 * Callback that receives the RenderOptions once camera configuration is ready;
 * RecorderCameraController.setConfigListener registers it.
 */
package com.meituan.elsa.intf.cameracontrol;

import com.meituan.elsa.bean.config.RenderOptions;

public interface CameraConfigListener {
    void onConfigReady(RenderOptions config);
}
