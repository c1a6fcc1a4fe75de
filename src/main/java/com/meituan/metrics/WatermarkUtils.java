/*
 * Static ResourceWatermark helpers: getWatermarkState returns null for any input, and
 * bindWatermark ignores both arguments.
 */
package com.meituan.metrics;

public final class WatermarkUtils {
    public static ResourceWatermark.WatermarkListener getWatermarkState(ResourceWatermark resourceWatermark) {
        return null;
    }

    public static void bindWatermark(ResourceWatermark resourceWatermark, ResourceWatermark.WatermarkCallback watermarkCallback) {
    }
}
