/*
 * Draws the input texture as a full-screen quad with a pass-through fragment shader, reusing the
 * program, buffers and matrix that TextureRender sets up. After TextureRender.create has built the
 * program, setViewSize calls onSurfaceChanged, which looks up the attribute and sampler locations,
 * so that must happen before any draw. setInputTexture supplies the texture and its size. onDraw
 * then recomputes the matrix, picks a texture-coordinate buffer and issues one triangle-strip
 * draw.
 */
package com.meituan.elsa.effect.preview;

import android.content.Context;
import android.opengl.GLES20;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.utils.GlUtils;

public class PreviewTextureRender extends TextureRender {
    public static final String TAG2 = PreviewTextureRender.class.getSimpleName();

    /**
     * Sampler location for sTexture, valid only after onSurfaceChanged has run against the current
     * program.
     */
    public int textureLocation;

    public PreviewTextureRender(Context context) {
    }

    @Override
    public void onInitExtra() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // The names match the attributes in TextureRender.getVertexShader; a lookup that finds
        // nothing returns -1.
        positionLocation = GLES20.glGetAttribLocation(program, "av_Position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "af_Position");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        GlUtils.checkGlError(TAG2 + "onChange");
    }

    @Override
    public void onDraw() {
        LogFacade.logVerbose("ElsaLog_", TAG2, "mViewWidth: " + viewWidth + " mViewHeight: " + viewHeight + " image with " + textureWidth + " height " + textureHeight);
        LogFacade.logVerbose("ElsaLog_", TAG2, "enter mProgram=" + program);

        // A zero size would give a zero or infinite scale in updateMatrix, so drawing is skipped
        // until both the texture and the view have positive sizes.
        if (textureHeight <= 0 || textureWidth <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            LogFacade.logDebug("ElsaLog_", TAG2, "texture size error !!!" + textureHeight + "  " + textureWidth + "  " + viewWidth + "  " + viewHeight);
            return;
        }

        // Rebuilds mvpMatrix from the current crop, rotation and view size on every frame, so
        // changes from setRotation or setCropRect show on the next draw.
        updateMatrix();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);

        // flipTexCoordBuffer holds texCoordsDefault, the straight mapping, while texCoordBuffer
        // holds the v-inverted or cropped coordinates.
        if (renderToFramebuffer || flipTexture) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flipTexCoordBufferId);
        } else {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBufferId);
        }

        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // Sets the uniform on the current program, which draw makes current through useProgram
        // before calling onDraw.
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        // The attribute pointers have already captured their buffers, so unbinding here does not
        // change what is drawn.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The texture id is read from the depth field of EglDimensions.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture.depth);
        GLES20.glUniform1i(textureLocation, 0);

        // vertexCount is 4, so the strip forms two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GlUtils.checkGlError(TAG2 + "onDraw");
    }

    @Override
    public void setInputTexture(EglDimensions inputEGLDimensions) {
        // The texture and its size must be set before onDraw, which reads inputTexture without a
        // null check.
        inputTexture = inputEGLDimensions;
        textureWidth = inputEGLDimensions.width;
        textureHeight = inputEGLDimensions.height;
        LogFacade.logVerbose("ElsaLog_", TAG2, "setInputTextureId mTextureWidth= " + textureWidth + " mTextureHeight= " + textureHeight);
    }

    @Override
    public String getFragmentShader() {
        return "precision mediump float;" +
                " varying vec2 v_texPosition;" +
                " uniform sampler2D sTexture;" +
                " void main() {" +
                "   gl_FragColor = texture2D(sTexture, vec2(v_texPosition.x, v_texPosition.y));" +
                " } ";
    }
}
