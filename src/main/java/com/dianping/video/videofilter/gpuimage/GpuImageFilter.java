/*
 * GpuImageRenderer calls filterPixel once per pixel; subclasses such as GpuImageTextureFilter
 * override it and read bitmap.
 */
package com.dianping.video.videofilter.gpuimage;

import android.graphics.Bitmap;

/**
 * One image filter; the plain filter leaves the pixels as they are. A filter may take a second
 * image as its texture.
 */
public class GpuImageFilter {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Maps one ARGB pixel. */
    public int filterPixel(int argb) {
        return argb;
    }
}
