package com.meituan.msi.api.component.canvas;

import android.graphics.Bitmap;

/**
 * Supplies bitmaps, looked up by id and source, for images drawn on the canvas.
 */
public interface CanvasImageProvider {
    /**
     * @param id    图片id
     * @param src   图片地址
     * @return      返回获取到的图片的bitmap
     */
    Bitmap loadImage(String id, String src);
}
