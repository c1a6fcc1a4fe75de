/*
 * Helpers for an offscreen target: createFramebuffer and createTexture each return a new GL name,
 * and attachTexture makes the texture the framebuffer's colour attachment. Every call must run on
 * a thread with a current GL context.
 */
package com.meituan.elsa.utils;

import android.opengl.GLES20;
import android.util.Log;

/** GL helpers of the effect preview: error check and an offscreen framebuffer with its texture. */
public class GlUtils {
    public static void checkGlError(String op) {
        // glGetError returns one pending flag per call, so only the first queued error is logged
        // and any others stay for later checks.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("ElsaGlUtils", op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static int createFramebuffer() {
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        return fb[0];
    }

    public static int createTexture(int width, int height) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data allocates width x height RGBA storage without filling it; the texture is then
        // unbound, leaving texture 0 bound for later calls.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return tex[0];
    }

    public static void attachTexture(int framebuffer, int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // Framebuffer 0 is rebound afterwards, so callers must bind the framebuffer themselves
        // before drawing into it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
