/*
 * Gives a TextureView its own GL thread. The view listens to its own SurfaceTexture; when the
 * window texture appears, it starts a HandlerThread, creates an EGL display, context and window
 * surface there, and calls the subclass hooks onGlCreated then onGlSizeChanged. Later size changes
 * and each requestRender are posted to the same thread, where a draw runs onGlDraw and swaps
 * buffers. When the window texture goes away, the subclass is torn down and EGL is released on
 * that thread before it quits. All hooks therefore run on one thread with the context current, and
 * work posted while no thread exists is dropped.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

import com.meituan.android.edfu.utils.LogFacade;

/**
 * 带独立 GL 线程的 TextureView：窗口就绪时在该线程上建立 EGL 环境，requestRender 时绘制一帧并上屏
 */
public abstract class GLRenderView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "EdfuPreviewer_";

    /**
     * Both exist only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; a null
     * glHandler makes queueEvent discard events.
     */
    private HandlerThread glThread;
    private Handler glHandler;
    /**
     * The sentinel values mean no EGL state exists; requestRender tests eglSurface against its
     * sentinel before drawing.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own SurfaceTexture, and these callbacks drive the whole GL life
        // cycle.
        super.setSurfaceTextureListener(this);
    }

    /** Called on the GL thread once the context is current. */
    protected abstract void onGlCreated(EGLContext eglContext);

    protected abstract void onGlSizeChanged(int width, int height);

    protected abstract void onGlDraw();

    protected abstract void onGlDestroyed();

    public void queueEvent(Runnable runnable) {
        // Copied to a local so that onSurfaceTextureDestroyed nulling the field concurrently
        // cannot cause a null dereference between the test and the post.
        Handler handler = glHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void requestRender() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Draws posted before EGL is ready, after it was released, or after it failed are
                // skipped.
                if (eglSurface == EGL14.EGL_NO_SURFACE) {
                    return;
                }
                onGlDraw();
                // The swap shows the frame just drawn on the view.
                EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // A new thread is made for each window texture; events queued before this point were
        // dropped.
        glThread = new HandlerThread("EdfuGLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // On EGL failure no hooks run, so the subclass never sees a context.
                if (!initEgl(surface)) {
                    return;
                }
                onGlCreated(eglContext);
                onGlSizeChanged(width, height);
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onGlSizeChanged(width, height);
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The teardown is queued before quitSafely, which still runs messages already in the
        // queue, so onGlDestroyed and releaseEgl run before the thread ends.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onGlDestroyed();
                releaseEgl();
            }
        });
        if (glThread != null) {
            glThread.quitSafely();
            glThread = null;
        }
        // Cleared so later queueEvent calls, including requestRender from late camera frames, are
        // dropped.
        glHandler = null;
        // Returning true tells TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private boolean initEgl(SurfaceTexture surface) {
        // eglInitialize writes the major version into version[0] and the minor version into
        // version[1].
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            LogFacade.logWarning(TAG, "GLRenderView", "egl display unavailable");
            return false;
        }
        // Asks for 8 bits per RGBA channel, ES 2 rendering and window-surface support; at most one
        // config is requested.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            LogFacade.logWarning(TAG, "GLRenderView", "no egl config");
            return false;
        }
        // No shared context; client version 2 matches the GLES20 calls of the subclasses.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        // Any failure releases what was made and restores the sentinels, so requestRender keeps
        // skipping.
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            LogFacade.logWarning(TAG, "GLRenderView", "egl context unavailable");
            releaseEgl();
            return false;
        }
        return true;
    }

    private void releaseEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context before destroying the surface and the context.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != null && eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Receives the renderer's output texture of each frame and its GL context.
     */
    public interface RenderListener {
        void onTextureAvailable(int textureId);

        void onEglContextCreated(EGLContext eglContext);
    }
}
