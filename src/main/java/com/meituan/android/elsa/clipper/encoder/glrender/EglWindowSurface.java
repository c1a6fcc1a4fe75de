/*
 * Binds one EglCore to one Surface; per frame the order is make current, draw, set the
 * presentation time, then swap.
 */
package com.meituan.android.elsa.clipper.encoder.glrender;

import android.opengl.EGLSurface;
import android.view.Surface;

/** An EGL surface on an encoder's input Surface. */
public class EglWindowSurface {
    private final EglCore eglCore;
    private final Surface surface;
    /**
     * When true, this object owns the Surface and releases it.
     */
    private final boolean releaseSurface;
    private EGLSurface eglSurface;

    public EglWindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    public void release() {
        // The EGL surface is destroyed before the Surface it wraps is released.
        eglCore.releaseSurface(eglSurface);
        eglSurface = null;
        if (releaseSurface && surface != null) {
            surface.release();
        }
    }
}
