/*
 * Copies the source into an int array and maps each pixel through the current filter on the
 * calling thread. It then writes the array into a fresh ARGB_8888 bitmap and leaves the source
 * untouched.
 */
package com.dianping.video.videofilter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Renders a bitmap through a filter into a new bitmap of the same size.
 */
public class GpuImageRenderer {
    public final Context context;
    /**
     * A pass-through filter until setFilter replaces it.
     */
    public GpuImageFilter filter = new GpuImageFilter();

    public GpuImageRenderer(Context context) {
        this.context = context;
    }

    public void setFilter(GpuImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap renderBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // One int per pixel: 1080x1920 needs 2,073,600 ints, about 8 MB, besides the output
        // bitmap.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filter.filterPixel(pixels[i]);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
