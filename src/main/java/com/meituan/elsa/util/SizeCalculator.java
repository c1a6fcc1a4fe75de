/*
 * Scales both sides by one factor, the smaller of the two fit ratios, so the result fits both
 * bounds and keeps the ratio.
 */
package com.meituan.elsa.util;

/**
 * Fits a media size into the output size, keeping its aspect ratio.
 */
public class SizeCalculator {

    /** {width, height} of width x height scaled to fit maxWidth x maxHeight; {0, 0} for an empty size. */
    public static int[] calculate(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return new int[]{0, 0};
        }
        // Example: 1920x1080 into 720x1280 gives ratios 0.375 and about 1.185; the minimum 0.375
        // yields 720x405 after rounding.
        double scale = Math.min((double) maxWidth / width, (double) maxHeight / height);
        return new int[]{(int) Math.round(width * scale), (int) Math.round(height * scale)};
    }
}
