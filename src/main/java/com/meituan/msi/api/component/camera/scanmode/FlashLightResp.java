/*
 * Answers a flash light switch with the resulting torch state.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;

/** CameraContext.flashLight: whether the torch is lit after the switch. */
@MsiSupport
public class FlashLightResp {
    public boolean isTorchOpen;
}
