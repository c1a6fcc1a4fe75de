/*
 * Carries the zoom value that is passed to the camera controller.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** CameraContext.setZoom: zoom ratio, 1 for none. */
@MsiSupport
public class SetZoomParam {
    public float zoom;
}
