/*
 * Asks EGL for one config matching a fixed attribute list for OpenGL ES 2, with 8 alpha bits only
 * when built translucent. Two eglChooseConfig calls are made: the first, with no array, only
 * counts matches, and the second fills an array of that size.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Picks an OpenGL ES 2 window config: RGB888 (with alpha when translucent), depth 16, stencil 8. */
public class EglConfigChooser {
    /**
     * Renderable-type bit for OpenGL ES 2, which EGL10 has no constant for.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final boolean translucent;

    public EglConfigChooser(boolean translucent) {
        this.translucent = translucent;
    }

    /** Null when the display offers no matching config. */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, translucent ? 8 : 0,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        int[] count = new int[1];
        // A failed call and zero matches both give null, so callers must handle a missing config.
        if (!egl.eglChooseConfig(display, attribs, null, 0, count) || count[0] <= 0) {
            return null;
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        if (!egl.eglChooseConfig(display, attribs, configs, configs.length, count)) {
            return null;
        }
        // eglChooseConfig treats sizes as minimums and sorts matches itself, so this first config
        // may carry more bits than asked.
        return configs[0];
    }
}
