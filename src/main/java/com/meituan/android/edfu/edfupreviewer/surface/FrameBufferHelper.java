/*
 * Owns one framebuffer object with a 2-D RGBA color texture for off-screen drawing, used on a
 * thread with a current GL context. Call init once and setSize before the first bind; then for
 * each frame call bind, draw, finishFrame and unbind. getTextureId gives the result for sampling.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.opengl.GLES20;

/**
 * 一个帧缓冲和它的颜色纹理；需在 GL 线程上使用
 */
public class FrameBufferHelper {
    /**
     * The ids are 0 until init, and width and height stay 0 until the first setSize that
     * allocates.
     */
    private int framebuffer;
    private int textureId;
    private int width;
    private int height;

    public void init() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge wrapping and non-mipmap filters keep a texture of any size, not only
        // powers of two, complete under GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** (Re)allocates the texture at the size when it changed or when forced. */
    public void setSize(int width, int height, boolean force) {
        // With the same size and no force there is nothing to do, so calling this every frame is
        // cheap. Because width and height start at 0, setSize(0, 0, false) before any allocation
        // returns here and the texture stays without storage.
        if (!force && width == this.width && height == this.height) {
            return;
        }
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data allocates storage only, and the contents are undefined until drawn; attaching
        // again after the reallocation keeps the framebuffer on the new storage.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The viewport matches the texture, so drawing covers exactly the allocated area; callers
        // must restore their own viewport afterwards.
        GLES20.glViewport(0, 0, width, height);
    }

    /** Waits for the drawing so that contexts sharing the texture read the whole frame. */
    public void finishFrame() {
        GLES20.glFinish();
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
