/*
 * Draws an external OES texture as a full-viewport quad with the program GlDrawer builds from
 * these shaders. draw binds the two static vertex buffers, passes the caller's texture matrix and
 * the shared ProjectionMatrix as uniforms, samples unit 0 and renders a four-vertex triangle
 * strip. setup must have linked the program first, and a context must be current.
 */
package com.kwai.player.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ExternalTextureDrawer extends GlDrawer
{
    /**
     * Clip-space corners in strip order: bottom-left, bottom-right, top-left, top-right.
     * texCoordBuffer lists the matching 0 to 1 texture corners.
     */
    private static final FloatBuffer positionBuffer = createFloatBuffer(new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f});
    private static final FloatBuffer texCoordBuffer = createFloatBuffer(new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f});

    private static FloatBuffer createFloatBuffer(float[] coords)
    {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order; position 0 makes GL start at the first float.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        ((Buffer) fb).position(0);
        return fb;
    }

    @Override
    public void draw(int width, int height, int frameBuffer, float[] matrix)
    {
        ProjectionMatrix mvp = getProjection();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        useProgram();

        GLES20.glEnableVertexAttribArray(getLocation("in_pos"));
        GLES20.glVertexAttribPointer(getLocation("in_pos"), 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(getLocation("in_tc"));
        GLES20.glVertexAttribPointer(getLocation("in_tc"), 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glUniformMatrix4fv(getLocation("tex_mat"), 1, false, matrix, 0);

        // Rebuilds the projection before uploading; if it is not ready, the previous matrix is
        // kept, identity at first.
        mvp.updateMatrix();
        GLES20.glUniformMatrix4fv(getLocation("mvp_mat"), 1, false, mvp.getMatrix(), 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // frameBuffer is used as a texture name on unit 0, matching the sampler value set next.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frameBuffer);
        GLES20.glUniform1i(getLocation("tex"), 0);

        if (mvp.isReady()) {
            GLES20.glViewport(0, 0, width, height);
        } else {
            GLES20.glViewport(0, 0, width, height);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinding and disabling here keeps this draw's state out of later GL work.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glDisableVertexAttribArray(getLocation("in_pos"));
        GLES20.glDisableVertexAttribArray(getLocation("in_tc"));
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void onSizeChanged(int w, int h)
    {

    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public String getFragmentShader()
    {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES tex;\n" +
                "varying vec2 tc;\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(tex, tc);\n" +
                "}\n";
    }

    @Override
    public String getVertexShader()
    {
        // The two-component texture coordinate gets w = 1 by GL default, so tex_mat can translate
        // it; only xy is kept.
        return "uniform mat4 tex_mat;\n" +
                "uniform mat4 mvp_mat;\n" +
                "attribute vec4 in_pos;\n" +
                "attribute vec4 in_tc;\n" +
                "varying vec2 tc;\n" +
                "void main() {\n" +
                "  tc = (tex_mat * in_tc).xy;\n" +
                "  gl_Position = mvp_mat * in_pos;\n" +
                "}\n";
    }
}
