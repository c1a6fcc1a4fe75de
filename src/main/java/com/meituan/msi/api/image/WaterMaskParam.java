/*
 * Carries the arguments of a watermark request. spanCount starts at 1, so a request without it
 * gets one column, and style, blurMode and watermarkText shape how the rows are drawn.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.image.watermark.WatermarkInfo;

import java.util.List;

/** Arguments of adding a watermark: source image, info rows (1 or 2 columns), style and background text. */
@MsiSupport
public class WaterMaskParam {
    public String src;
    public List<WatermarkInfo> watermarkInfoArray;
    public int spanCount = 1;
    /** "dark" or light. */
    public String style;
    public boolean blurMode;
    public String watermarkText;
}
