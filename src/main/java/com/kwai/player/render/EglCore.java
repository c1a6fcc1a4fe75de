/*
 * Owns one EGL display, context and window surface for a GLES 2 renderer. initEgl must run first
 * to create the display and context, optionally sharing another context. updateSurfaceTexture then
 * binds a native window, makes the context current and fires the onSurfaceReady hook.
 * destroySurface and release tear things down in reverse order. updateSurfaceSize polls the real
 * surface size and raises sizeChanged, which stays set until a caller clears it.
 */
package com.kwai.player.render;

import android.util.Log;

import com.kwai.player.vr.EglConfigs;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglCore
{
    /**
     * Attribute key in the list built by initEgl, where it is paired with 2 to request an OpenGL
     * ES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private EGL10 egl = null;
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLSurface surface = EGL10.EGL_NO_SURFACE;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    /**
     * Set only when initEgl reaches its end. isInitialized also checks the handles, so it reads
     * false after release even though this flag stays true.
     */
    private boolean initialized;
    private EGLConfig eglConfig;
    private EglConfigs.ConfigChooser configChooser;

    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Starts true so the first successful updateSurfaceSize is reported as a change.
     */
    private boolean sizeChanged = true;

    public void initEgl(EGLContext sharedEglContext)
    {
        egl = (EGL10)EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // Each failure returns early and leaves initialized false, so drawFrame refuses to draw;
        // egl is already set, so release still frees whatever was created.
        if (display == EGL10.EGL_NO_DISPLAY) {
            Log.e("KwaiVRRenderer", "initEGL eglGetDisplay failed! " + egl.eglGetError());
            return;
        }

        int[] version = new int[2];
        if (!egl.eglInitialize(display, version)) {
            Log.e("KwaiVRRenderer", "initEGL eglInitialize failed! " + egl.eglGetError());
            return;
        }

        configChooser = new EglConfigs.ConfigChooser(true, 2);
        eglConfig = configChooser.chooseConfig(egl, display);

        int[] contextAttrs = new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // A null share context becomes EGL_NO_CONTEXT, so the new context shares no objects.
        if (sharedEglContext == null) {
            sharedEglContext = EGL10.EGL_NO_CONTEXT;
        }

        context = egl.eglCreateContext(display, eglConfig, sharedEglContext, contextAttrs);

        if (display == EGL10.EGL_NO_DISPLAY || context == EGL10.EGL_NO_CONTEXT) {
            Log.e("KwaiVRRenderer", "initEGL eglCreateContext fail failed! " + egl.eglGetError());
            return;
        }

        initialized = true;
        Log.i("KwaiVRRenderer", "initEGL out");
    }

    public void onBeforeRelease()
    {

    }

    public void release()
    {
        if (egl == null) {
            return;
        }

        // The hook runs before the context is destroyed so subclasses can still delete GL objects.
        // Each handle is reset after use, so a second release skips every step.
        onBeforeRelease();
        destroySurface();

        if (context != EGL10.EGL_NO_CONTEXT) {
            Log.i("KwaiVRRenderer", "eglDestroyContext in");
            egl.eglDestroyContext(display, context);
            context = EGL10.EGL_NO_CONTEXT;
            Log.i("KwaiVRRenderer", "eglDestroyContext out");
        }

        if (display != EGL10.EGL_NO_DISPLAY) {
            Log.i("KwaiVRRenderer", "eglTerminate in");
            egl.eglTerminate(display);
            display = EGL10.EGL_NO_DISPLAY;
            Log.i("KwaiVRRenderer", "eglTerminate out");
        }
    }

    public synchronized boolean updateSurfaceTexture(Object nativeWindow)
    {
        if (egl == null || display == EGL10.EGL_NO_DISPLAY || eglConfig == null) {
            Log.d("KwaiVRRenderer", "updateSurfaceTextureImpl: failed");
            return false;
        }

        // The old surface is destroyed first, so a null or failing window leaves no surface and a
        // false result.
        destroySurface();
        if (nativeWindow == null || !createWindowSurface(nativeWindow)) {
            return false;
        }

        // The hook runs only after createWindowSurface made the context current, so GL setup
        // inside it has a context to work in.
        onSurfaceReady();
        return true;
    }

    public void onSurfaceReady()
    {

    }

    public boolean hasNoSurface()
    {
        return surface == EGL10.EGL_NO_SURFACE;
    }

    public synchronized void destroySurface()
    {
        if (egl == null || surface == EGL10.EGL_NO_SURFACE || display == EGL10.EGL_NO_DISPLAY) {
            return;
        }
        Log.i("KwaiVRRenderer", "eglDestroySurface in");
        // Unbinding first lets the destroy take effect at once instead of waiting until the
        // surface stops being current.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        surface = EGL10.EGL_NO_SURFACE;
        Log.i("KwaiVRRenderer", "eglDestroySurface out");
    }

    public boolean createWindowSurface(Object nativeWindow)
    {
        try {
            // Exceptions from an unusable window object are reported as false instead of
            // propagating.
            surface = egl.eglCreateWindowSurface(display, eglConfig, nativeWindow, null);
        } catch (Exception e) {
            Log.e("KwaiVRRenderer", "throw eglCreateWindowSurface failed" + e.getMessage());
            return false;
        }

        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            Log.e("KwaiVRRenderer", "eglCreateWindowSurface error " + egl.eglGetError());
            return false;
        } else if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            return false;
        } else {
            return true;
        }
    }

    public void makeCurrent()
    {
        egl.eglMakeCurrent(display, surface, surface, context);
    }

    public void swapBuffers()
    {
        egl.eglSwapBuffers(display, surface);
    }

    public int querySurfaceWidth()
    {
        int[] w = new int[1];
        egl.eglQuerySurface(display, surface, EGL10.EGL_WIDTH, w);
        return w[0];
    }

    public int querySurfaceHeight()
    {
        int[] h = new int[1];
        egl.eglQuerySurface(display, surface, EGL10.EGL_HEIGHT, h);
        return h[0];
    }

    public boolean isInitialized()
    {
        return initialized && egl != null
                && display != EGL10.EGL_NO_DISPLAY
                && context != EGL10.EGL_NO_CONTEXT;
    }

    public boolean updateSurfaceSize(int rendererWidth, int rendererHeight)
    {
        if (!isInitialized()) {
            return false;
        }

        if (hasNoSurface()) {
            return false;
        }

        // The size comes from the live surface, not from the arguments. Example: stored 0×0 and a
        // surface of 1080×1920 sets sizeChanged, stores 1080×1920 and returns true.
        int width = querySurfaceWidth();
        int height = querySurfaceHeight();

        if (width != surfaceWidth || height != surfaceHeight) {
            sizeChanged = true;
            surfaceWidth = width;
            surfaceHeight = height;
            Log.d("KwaiVRRenderer", "eglSetSurfaceSize update window " + surfaceWidth + "*" + surfaceHeight);
        }

        // A zero width or height counts as failure, so drawFrame skips the frame.
        return surfaceWidth != 0 && surfaceHeight != 0;
    }

    public int getSurfaceWidth()
    {
        return surfaceWidth;
    }

    public int getSurfaceHeight()
    {
        return surfaceHeight;
    }

    public boolean getSizeChanged()
    {
        return sizeChanged;
    }

    public void setSizeChanged(boolean changed)
    {
        sizeChanged = changed;
    }
}
