/*
 * Builds one shader program in the constructor, choosing the external or the 2D fragment shader
 * from the GlTexture kind. drawFrame then binds the texture, uploads the matrix and draws a
 * full-screen strip. GL calls act on the context current on the calling thread, so construction,
 * drawing and release belong on that thread.
 */
package com.meituan.android.elsa.clipper.encoder.glrender;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws a texture over the whole current surface with a texture transform matrix. */
public class TextureRenderer {
    /**
     * Positions pass straight through; only the texture coordinates go through uTexMatrix.
     */
    private static final String VERTEX =
            "uniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
                    + "void main() {\n  gl_Position = aPosition;\n  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\n"
                    + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
    /**
     * External textures need the OES extension and samplerExternalOES; a sampler2D cannot read
     * them.
     */
    private static final String FRAGMENT_EXT =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
    /**
     * Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), covering
     * all of clip space.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates for the same four corners, in the same order.
     */
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final GlTexture texture;
    private final FloatBuffer quad = buffer(QUAD);
    private final FloatBuffer tex = buffer(TEX);
    private int program;

    public TextureRenderer(GlTexture texture) {
        this.texture = texture;
        program = com.meituan.android.edfu.edfupreviewer.eglcore.EglProgramUtils.createProgram(VERTEX,
                texture.target == GlTexture.TextureTarget.TEXTURE_EXT ? FRAGMENT_EXT : FRAGMENT_2D);
    }

    private static FloatBuffer buffer(float[] data) {
        // A direct, native-order buffer as glVertexAttribPointer needs, at 4 bytes per float, with
        // its position reset to 0.
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        // sTexture is never set, so it keeps its default of 0 and samples unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(texture.glTarget(), textureId);
        // texMatrix needs 16 floats, read column-major because transpose is false.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // A stride of 8 is two floats of 4 bytes each.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Unbinding afterwards leaves no texture or program bound for other GL code.
        GLES20.glBindTexture(texture.glTarget(), 0);
        GLES20.glUseProgram(0);
    }

    /** Frees the program; a lost context (doEglCleanup false) has already freed it. */
    public void release(boolean doEglCleanup) {
        if (doEglCleanup && program != 0) {
            GLES20.glDeleteProgram(program);
        }
        // Always zeroed, so a later call never deletes the same program twice.
        program = 0;
    }
}
