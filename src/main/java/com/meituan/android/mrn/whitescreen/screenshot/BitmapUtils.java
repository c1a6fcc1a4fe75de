/*
 * Tests whether a captured bitmap holds only one colour by comparing every pixel with the first.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

import android.graphics.Bitmap;

/**
 * Reads a page picture for the white-screen check.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** True when the picture is one flat colour: nothing but the background was drawn. */
    public static boolean isWhite(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // All pixels are copied into one int array, so memory grows with width times height. A
        // 1080 by 1920 picture needs about two million ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pixel : pixels) {
            // Any single colour counts, not only white: an all-black picture also returns true. An
            // empty bitmap skips the loop and returns true.
            if (pixel != pixels[0]) {
                return false;
            }
        }
        return true;
    }
}
