/*
 * Runs the camera preview on GLRenderView's GL thread. When the window is ready, it makes an
 * external OES texture wrapped in a SurfaceTexture, hands that texture to the camera and client
 * listeners, and redraws whenever the camera delivers a frame. Each draw latches the frame, passes
 * the OES texture and its transform to the attached RenderSurface, then paints onto the window the
 * 2-D texture the renderer reported through RenderListener. The same listener forwards that
 * texture, the frame timestamp and the GL context to the client RenderCallback. Settings made
 * before a renderer is attached are kept in fields and pushed to it by setRender.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.edfu.edfupreviewer.api.CameraPreviewer;
import com.meituan.android.edfu.edfupreviewer.api.PreviewRenderer;
import com.meituan.android.edfu.edfupreviewer.api.Previewer;
import com.meituan.android.edfu.edfupreviewer.eglcore.EglProgramUtils;
import com.meituan.android.edfu.edfupreviewer.eglcore.EglUtils;

import java.nio.FloatBuffer;

/**
 * 相机预览：在 GL 线程上建相机的 OES 纹理，每来一帧交给 RenderSurface 绘制，
 * 再把它输出的纹理画到屏幕上，并通过 RenderCallback 交出去
 */
public class BasePreviewSurface extends GLRenderView implements CameraPreviewer {
    /**
     * May stay null; frames are then still latched, but nothing reaches the screen, because only
     * the renderer is given renderListener and so outputTexture never leaves 0.
     */
    private RenderSurface renderer;
    private PreviewRenderer product;
    /**
     * Kept so that a renderer attached later starts with the last switch value; the default is on.
     */
    private boolean renderEnable = true;
    private RenderCallback renderCallback;
    private Previewer.SurfaceTextureListener surfaceListener;
    private Previewer.SurfaceTextureListener cameraSurfaceListener;
    /**
     * Created in onGlCreated and released in onGlDestroyed; it is null outside that span, which
     * makes onGlDraw return early.
     */
    private SurfaceTexture cameraTexture;
    private int oesTexture;
    /**
     * 4x4 transform filled for each frame by getTransformMatrix and passed on to the renderer.
     */
    private final float[] matrix = new float[16];
    private int screenProgram;
    /**
     * Last texture the renderer reported; 0 means none yet, and drawToScreen then skips the screen
     * pass.
     */
    private int outputTexture;
    private int viewWidth;
    private int viewHeight;
    /**
     * Four vertices, each given as x, y, u, v, in triangle-strip order covering clip space from -1
     * to 1; for example, the corner (-1,-1) samples the texture at (0,0).
     */
    private final FloatBuffer quad = EglUtils.createFloatBuffer(new float[]{-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f});

    private final GLRenderView.RenderListener renderListener = new GLRenderView.RenderListener() {
        @Override
        public void onTextureAvailable(int textureId) {
            outputTexture = textureId;
            // Read once into a local so the null test and both calls use the same callback, even
            // if setRenderCallback runs on another thread in the meantime.
            RenderCallback callback = renderCallback;
            if (callback != null) {
                // Uses the latched camera frame's timestamp, and falls back to System.nanoTime()
                // only when no camera texture exists.
                callback.updateFrame(textureId, cameraTexture != null ? cameraTexture.getTimestamp() : System.nanoTime());
                callback.onFrameRendered(textureId);
            }
        }

        @Override
        public void onEglContextCreated(EGLContext eglContext) {
            RenderCallback callback = renderCallback;
            if (callback != null) {
                callback.onEglContextCreated(eglContext);
            }
        }
    };

    public BasePreviewSurface(Context context) {
        this(context, null);
    }

    public BasePreviewSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires a non-null renderer. It registers the private listener and replays the stored
     * render switch and product, so setters called before attaching are not lost.
     */
    public void setRender(RenderSurface renderer) {
        this.renderer = renderer;
        renderer.setRenderListener(renderListener);
        renderer.setRenderEnable(renderEnable);
        renderer.setProduct(product);
    }

    public RenderSurface getRenderer() {
        return renderer;
    }

    public void setSurfaceTextureListener(Previewer.SurfaceTextureListener listener) {
        this.surfaceListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCameraSurfaceListener(Previewer.SurfaceTextureListener listener) {
        this.cameraSurfaceListener = listener;
    }

    @Override
    public void setFrameSize(final boolean mirror, final int frameWidth, final int frameHeight) {
        // Posted to the GL thread, with the view's width and height at run time as the preview
        // size; queueEvent drops the event if the GL thread does not exist yet.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.onFrameSizeChanged(mirror, getWidth(), getHeight(), frameWidth, frameHeight);
                }
            }
        });
    }

    @Override
    public void setRenderEnable(boolean enable) {
        // Stored first so a renderer attached later inherits it; it is forwarded on the caller's
        // thread, not the GL thread.
        renderEnable = enable;
        if (renderer != null) {
            renderer.setRenderEnable(enable);
        }
    }

    @Override
    public void setProduct(PreviewRenderer product) {
        this.product = product;
        if (renderer != null) {
            renderer.setProduct(product);
        }
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    @Override
    protected void onGlCreated(EGLContext eglContext) {
        // Runs on the GL thread with the context current. The order matters: the texture and
        // screen program come first, then the SurfaceTexture over that texture, then the renderer,
        // and only then the listeners, so the listeners receive a texture that is ready.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        oesTexture = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        // Linear filtering with no mipmap mode, both when shrinking and when enlarging the camera
        // image.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Copies a 2-D texture onto the quad unchanged; if the program fails and this is 0,
        // drawToScreen skips every frame.
        screenProgram = EglProgramUtils.createProgram(
                "attribute vec2 aPos; attribute vec2 aTex; varying vec2 vTex; void main() { vTex = aTex; gl_Position = vec4(aPos, 0.0, 1.0); }",
                "precision mediump float; varying vec2 vTex; uniform sampler2D sTex; void main() { gl_FragColor = texture2D(sTex, vTex); }");
        cameraTexture = new SurfaceTexture(oesTexture);
        // Every camera frame posts one draw to the GL thread; the frame itself is latched there,
        // in onGlDraw.
        cameraTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                requestRender();
            }
        });
        if (renderer != null) {
            renderer.onSurfaceCreated(eglContext);
        }
        if (cameraSurfaceListener != null) {
            cameraSurfaceListener.onSurfaceCreated(cameraTexture);
        }
        if (surfaceListener != null) {
            surfaceListener.onSurfaceCreated(cameraTexture);
        }
    }

    @Override
    protected void onGlSizeChanged(int width, int height) {
        // Stored for the screen viewport in drawToScreen; only the client listener, not the camera
        // listener, hears about size changes.
        viewWidth = width;
        viewHeight = height;
        if (renderer != null) {
            renderer.resize(width, height);
        }
        if (surfaceListener != null) {
            surfaceListener.onSurfaceChanged(cameraTexture, width, height);
        }
    }

    @Override
    protected void onGlDraw() {
        if (cameraTexture == null) {
            return;
        }
        // Latches the newest camera frame into oesTexture, which needs the GL context current and
        // so runs on the GL thread.
        cameraTexture.updateTexImage();
        // The matrix belongs to the frame just latched, so it is read after updateTexImage.
        cameraTexture.getTransformMatrix(matrix);
        if (renderer != null) {
            renderer.onDrawFrame(oesTexture, matrix);
        }
        // Runs even without a renderer, but outputTexture is then still 0 and nothing is drawn.
        drawToScreen();
    }

    /** Draws the renderer's output texture over the whole view. */
    private void drawToScreen() {
        if (screenProgram == 0 || outputTexture == 0) {
            return;
        }
        // Returns to the window framebuffer and the full-view viewport, because the renderer may
        // have left another framebuffer or viewport bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glUseProgram(screenProgram);
        int pos = GLES20.glGetAttribLocation(screenProgram, "aPos");
        int tex = GLES20.glGetAttribLocation(screenProgram, "aTex");
        // A stride of 16 bytes is one vertex of four floats; starting at position 0 feeds x and y,
        // and starting at position 2 feeds u and v of each vertex.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture);
        // Sampler set to unit 0 to match the GL_TEXTURE0 binding above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(screenProgram, "sTex"), 0);
        // The four strip vertices form two triangles that cover the whole view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    @Override
    protected void onGlDestroyed() {
        // The renderer and listeners are told before the SurfaceTexture is released, so they can
        // stop using it; GL objects are deleted here because GLRenderView releases EGL only after
        // this method returns.
        if (renderer != null) {
            renderer.onSurfaceDestroyed();
        }
        if (cameraSurfaceListener != null) {
            cameraSurfaceListener.onSurfaceDestroyed(cameraTexture);
        }
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed(cameraTexture);
        }
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
        GLES20.glDeleteTextures(1, new int[]{oesTexture}, 0);
        GLES20.glDeleteProgram(screenProgram);
        // Zeroed so drawToScreen skips until a new program exists and the renderer reports a new
        // texture.
        screenProgram = 0;
        outputTexture = 0;
        if (renderer != null) {
            renderer.release();
        }
    }
}
