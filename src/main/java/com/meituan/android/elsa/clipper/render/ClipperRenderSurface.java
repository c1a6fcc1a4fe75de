/*
 * Adapts CameraTextureRender to the previewer's RenderSurface callbacks. onSurfaceCreated sets up
 * the helper framebuffer, the shader program and the optional effect, resize sizes all three, and
 * onFrameSizeChanged passes the frame size on. On each onDrawFrame, when an effect is set and
 * rendering is enabled, the effect runs on the helper's texture and its result is drawn back into
 * the helper's framebuffer. The listener then receives the helper's texture id.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.meituan.android.edfu.edfupreviewer.surface.FrameBufferHelper;
import com.meituan.android.edfu.edfupreviewer.surface.GLRenderView;
import com.meituan.android.edfu.edfupreviewer.surface.RenderSurface;

public class ClipperRenderSurface extends RenderSurface {
    public CameraTextureRender renderer;
    public com.meituan.android.edfu.edfupreviewer.api.PreviewRenderer effectApi;
    public FrameBufferHelper framebufferManager;
    public EGLContext eglContext;
    public int renderedTexture;
    public boolean flipped;
    /**
     * volatile, so a change made from another thread is seen by the next frame on the GL thread.
     */
    public volatile boolean renderEnabled = true;
    public GLRenderView.RenderListener frameListener;

    public ClipperRenderSurface(Context context) {
        super(context);
        effectApi = null;
        framebufferManager = new FrameBufferHelper();
        renderer = new CameraTextureRender(context);
    }

    @Override
    public void setRotation(int rotation) {
        // 设置当前帧的角度
        renderer.setRotation(rotation);
    }

    @Override
    public void onDrawFrame(int texId, float[] matrix) {
        if (effectApi != null && renderEnabled) {
            // 获取 framebuffer 纹理
            int texture = framebufferManager.getTextureId();
            // 渲染获取新的纹理
            renderedTexture = effectApi.render(texture);

            renderer.setTextureId(renderedTexture);
            framebufferManager.bind();
            // Passes false because the helper's framebuffer was bound just above; the renderer's
            // own offscreen target would bypass it.
            renderer.drawFrame(false, flipped);
            framebufferManager.finishFrame();
            framebufferManager.unbind();
        }
        // 把 framebuffer 纹理交给监听者
        if (frameListener != null) {
            // Runs on every frame, even when the effect step was skipped, so the listener then
            // gets the texture as last drawn.
            frameListener.onTextureAvailable(framebufferManager.getTextureId());
        }
    }

    @Override
    public void resize(int width, int height) {
        framebufferManager.setSize(width, height, true);
        renderer.setSize(width, height);
        if (effectApi != null) {
            effectApi.resize(width, height);
        }
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(EGLContext eglContext) {
        // Runs with the new context current; the listener hears of the context only after all GL
        // setup is done.
        framebufferManager.init();
        renderer.initProgram();
        if (effectApi != null) {
            effectApi.init();
        }
        this.eglContext = eglContext;
        if (frameListener != null) {
            frameListener.onEglContextCreated(eglContext);
        }
    }

    @Override
    public void setProduct(com.meituan.android.edfu.edfupreviewer.api.PreviewRenderer product) {
        this.effectApi = product;
    }

    @Override
    public void onSurfaceDestroyed() {

    }

    @Override
    public void release() {

    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    public void onFrameSizeChanged(boolean mirror, int previewWidth, int previewHeight, int frameWidth, int frameHeight) {
        // 纹理变化时通知渲染
        renderer.setTextureSize(frameWidth, frameHeight);
    }

    @Override
    public void setRenderEnable(boolean enabled) {
        renderEnabled = enabled;
    }

    @Override
    public void setRenderListener(GLRenderView.RenderListener listener) {
        this.frameListener = listener;
    }
}
