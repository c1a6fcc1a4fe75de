/*
 * Names the video whose readability NormalCameraModeView checks through the file provider.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** CameraContext.checkIfVideoIsValid: the video to check (a container path or a local path). */
@MsiSupport
public class CheckIfVideoIsValidParam {
    public String filePath;
}
