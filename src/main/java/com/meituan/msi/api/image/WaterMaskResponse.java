/*
 * Returns the path of the new watermarked image.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiSupport;

/** Answer of adding a watermark: the virtual path of the new image. */
@MsiSupport
public class WaterMaskResponse {
    public String tempFilePath;
}
