// Stand-in for the Kuaishou player SDK (no registry serves it): EGL config choice.
package com.kwai.player.vr;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigs {
    /** Picks an RGBA8888 window config for GLES (version 2 or 3), optionally with a depth buffer. */
    public static class ConfigChooser {
        private static final int EGL_OPENGL_ES2_BIT = 4;
        private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;
        private final boolean withDepth;
        private final int glesVersion;

        public ConfigChooser(boolean withDepth, int glesVersion) {
            this.withDepth = withDepth;
            this.glesVersion = glesVersion;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] attrs = {
                    EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, withDepth ? 16 : 0,
                    EGL10.EGL_RENDERABLE_TYPE, glesVersion >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, attrs, configs, 1, count) || count[0] == 0) {
                return null;
            }
            return configs[0];
        }
    }
}
