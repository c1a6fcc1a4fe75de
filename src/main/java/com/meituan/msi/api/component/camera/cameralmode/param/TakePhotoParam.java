/*
 * Holds the quality word for a photo; any other value, or null, gives the middle quality.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** CameraContext.takePhoto: picture quality, "high", "normal" or "low" (JPEG quality 100, 85, 60). */
@MsiSupport
public class TakePhotoParam {
    public String quality;
}
