/*
 * Lists the open camera's picture sizes as width-x-height strings, in the order the camera reports
 * them.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/** Picture sizes of the open camera ("4032x3024"...), as the "_mt.pictureSize" property takes them. */
@MsiSupport
public class GetAvailablePictureSizeeResponse {
    public List<String> pictureSizes;
}
