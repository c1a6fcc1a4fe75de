/*
 * Contract for a render output: reading its content back as a bitmap, and taking camera rotation,
 * flip and a surface texture listener.
 */
package com.meituan.android.elsa.clipper.render;

import android.graphics.Bitmap;

import com.meituan.android.edfu.edfupreviewer.api.Previewer;

public interface RenderTarget {
    //获取bitmap
    Bitmap getBitmap(int width, int height);

    void setCameraRotation(int rotation);

    void setSurfaceTextureListener(Previewer.SurfaceTextureListener listener);

    void setFlip(boolean flip);
}
