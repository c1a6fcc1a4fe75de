/*
 * Base of the algorithm renderer that BasePreviewSurface drives: onSurfaceCreated, then resize,
 * then onDrawFrame for each frame with the camera texture, and finally onSurfaceDestroyed and
 * release, all from its GL thread. setRenderEnable, setProduct and setRenderListener are instead
 * called on whatever thread calls setRender or the previewer setters.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.content.Context;
import android.opengl.EGLContext;

import com.meituan.android.edfu.edfupreviewer.api.PreviewRenderer;

/**
 * 预览的渲染实现，全部方法在预览器的 GL 线程上调用
 */
public abstract class RenderSurface {
    public Context context;

    public RenderSurface(Context context) {
        this.context = context;
    }

    public abstract void onSurfaceCreated(EGLContext eglContext);

    public abstract void resize(int width, int height);

    /** texId is the camera's external (OES) texture, matrix its transform. */
    public abstract void onDrawFrame(int texId, float[] matrix);

    /**
     * previewWidth and previewHeight receive the view's size at the moment the setFrameSize event
     * runs.
     */
    public abstract void onFrameSizeChanged(boolean mirror, int previewWidth, int previewHeight, int frameWidth, int frameHeight);

    public abstract void onSurfaceDestroyed();

    public abstract void setRotation(int rotation);

    public abstract void setProduct(PreviewRenderer product);

    public abstract void setRenderEnable(boolean enabled);

    public abstract void setRenderListener(GLRenderView.RenderListener listener);

    public abstract void release();
}
