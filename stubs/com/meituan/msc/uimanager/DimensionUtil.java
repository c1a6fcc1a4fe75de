// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

/** Page lengths (dp) in device pixels. */
public class DimensionUtil {
    public static double toPixels(double value) {
        return PixelUtil.toPixelFromDouble(value);
    }
}
