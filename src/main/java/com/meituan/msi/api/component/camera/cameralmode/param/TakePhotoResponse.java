/*
 * Returns the photo's temp path, built by the file provider from the saved name.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** The photo taken, as a container temp path ("msifile://tmp/..."). */
@MsiSupport
public class TakePhotoResponse {
    public String tempImagePath;
}
