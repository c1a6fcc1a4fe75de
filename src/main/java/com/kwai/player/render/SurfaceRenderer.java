/*
 * Ties one Drawer to one EglCore and native window. The EglCore subclass frees the drawer before
 * the context goes away and runs drawer.setup each time a new surface is made current, so the
 * program is rebuilt for every surface. drawFrame prepares the surface and context, drawTexture
 * draws, and swapBuffers presents. setSize marks a frame pending so the next drawFrame recreates
 * the surface.
 */
package com.kwai.player.render;

import android.util.Log;

import javax.microedition.khronos.egl.EGLContext;

public class SurfaceRenderer implements Renderer
{
    private final Drawer drawer;
    private final EglCore eglCore = new EglCore()
    {
        @Override
        public void onBeforeRelease()
        {
            drawer.release();
        }

        @Override
        public void onSurfaceReady()
        {
            drawer.setup();
        }
    };

    private Object nativeWindow;

    public SurfaceRenderer(Drawer drawer)
    {
        this.drawer = drawer;
    }

    public void release()
    {
        eglCore.release();
    }

    public void updateSurface()
    {
        eglCore.updateSurfaceTexture(nativeWindow);
    }

    public void init(EGLContext sharedEglContext)
    {
        eglCore.initEgl(sharedEglContext);
    }

    public boolean drawFrame(int v_width, int v_height)
    {
        Drawer drawer = this.drawer;
        if (!drawer.isReady()) {
            Log.e("KwaiRenderer", "KwaiVR init failed");
            return false;
        }

        EglCore eglCore = this.eglCore;
        if (!eglCore.isInitialized()) {
            Log.d("KwaiRenderer", "Egl init failed");
            return false;
        }

        drawer.getProjection().setViewSize(v_width, v_height);

        // Retries surface creation for a window set after init or a surface destroyed earlier; a
        // failure surfaces in the size check below.
        if (eglCore.hasNoSurface()) {
            eglCore.updateSurfaceTexture(nativeWindow);
        }

        if (!eglCore.updateSurfaceSize(v_width, v_height)) {
            Log.e("KwaiRenderer", "eglSetSurfaceSize failed");
            return false;
        }

        if (eglCore.getSizeChanged()) {
            drawer.onSizeChanged(eglCore.getSurfaceWidth(), eglCore.getSurfaceHeight());
            eglCore.setSizeChanged(false);
        }

        // With nothing pending, the existing surface is just made current. A pending flag
        // recreates the surface, which reruns drawer.setup, and is cleared only on success.
        if (!drawer.getFrameAvailable()) {
            eglCore.makeCurrent();

        } else if (eglCore.updateSurfaceTexture(nativeWindow)) {
            drawer.setFrameAvailable(false);

        } else {
            Log.e("KwaiRenderer", "updateSurfaceTextureImpl failed");
            return false;
        }

        return true;
    }

    public void setSize(int width, int height)
    {
        drawer.setFrameAvailable(true);
        drawer.onSizeChanged(width, height);
    }

    public void drawTexture(int textureId, float[] matrix)
    {
        try {
            // Uses the size stored by the last successful drawFrame and needs its context current;
            // exceptions are printed, not thrown.
            drawer.draw(eglCore.getSurfaceWidth(), eglCore.getSurfaceHeight(), textureId, matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWindow(Object window)
    {
        nativeWindow = window;
        if (window != null) {
            Log.i("KwaiRenderer", "SurfaceTextureRenderer updateNativeWindow " + window);
        }
    }

    public void destroySurface()
    {
        eglCore.destroySurface();
    }

    public void swapBuffers()
    {
        eglCore.swapBuffers();
    }

    public ProjectionMatrix getProjection()
    {
        return drawer.getProjection();
    }

    public static Drawer getDrawer(SurfaceRenderer surfaceRenderer)
    {
        return surfaceRenderer.drawer;
    }
}
