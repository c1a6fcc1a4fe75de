/*
 * Data bean for one watermark row, pairing an icon source with its text.
 */
package com.meituan.msi.api.image.watermark;

import com.meituan.msi.annotations.MsiSupport;

/** One info row of a watermark: icon (base64 or path) and text. */
@MsiSupport
public class WatermarkInfo {
    public String icon;
    public String desc;
}
