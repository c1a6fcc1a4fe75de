/*
 * Receives texture size changes, transform matrices per texture id, and EGL context attachment.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.opengl.EGLContext;

public interface TextureListener {
    void onTextureSizeChanged(int width, int height);

    void onTextureTransform(int textureId, float[] matrix);

    void onEglContextAttached(EGLContext eglContext);
}
