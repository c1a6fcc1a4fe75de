/*
 * Immutable width and height of a preview in pixels, used for both requested and actual camera
 * sizes.
 */
package com.meituan.android.edfu.camerainterface.camera;

/**
 * 预览尺寸（像素）
 */
public class PreviewSize {
    private final int width;
    private final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
