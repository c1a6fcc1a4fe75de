/*
 * Scales each channel to 64 levels and replaces the pixel's colour with the table entry, keeping
 * its alpha.
 */
package com.dianping.video.videofilter.gpuimage;

/**
 * Colour lookup through its texture: a 512x512 table of 8x8 tiles, 64 blue levels with 64x64
 * red/green cells each. Without a table of that size the pixels stay as they are.
 */
public class GpuImageTextureFilter extends GpuImageFilter {

    @Override
    public int filterPixel(int argb) {
        if (bitmap == null || bitmap.getWidth() != 512 || bitmap.getHeight() != 512) {
            return argb;
        }
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        // Example: r=255, g=0, b=128 gives blue 31, x = 7*64+63 = 511 and y = 3*64+0 = 192;
        // coordinates always stay within 0..511.
        int blue = b * 63 / 255;
        int x = (blue % 8) * 64 + r * 63 / 255;
        int y = (blue / 8) * 64 + g * 63 / 255;
        return (argb & 0xff000000) | (bitmap.getPixel(x, y) & 0x00ffffff);
    }
}
