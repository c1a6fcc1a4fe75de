/*
 * Lists camera ids as decimal strings counted from zero, one for each camera on the device.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/** Ids of the device's cameras, as the "_mt.cameraId" property takes them. */
@MsiSupport
public class GetCameraIdsResponse {
    public List<String> cameraIds;
}
