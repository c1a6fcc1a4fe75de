/*
 * Declares a preview surface that also receives texture events: it starts and stops preview,
 * toggles rendering, and takes a PreviewRenderer, fill mode and viewport; it reports EGL context
 * readiness and rendered frames through SurfaceCallback.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.opengl.EGLContext;

import com.meituan.android.edfu.edfupreviewer.api.PreviewRenderer;

/**
 * 预览用的TextureView
 *
 */
public interface PreviewSurface extends TextureListener {

    void startPreview();

    void stopPreview();

    void setRenderEnable(boolean canRender);

    void setProduct(PreviewRenderer previewRenderer);

    void setFillMode(int fillMode);

    void setViewport(boolean experimentGlPauseEnable, int x, int y, int width, int height);

    void setSurfaceCallback(PreviewSurface.SurfaceCallback surfaceCallback);

    interface SurfaceCallback {
        void onEglContextReady(EGLContext eglContext);

        void onFrameRendered(int renderId);
    }

}
