/*
 * Holds the GL state for drawing one texture into a view-sized quad: a shader program, vertex and
 * texture-coordinate buffers, an MVP matrix and an optional offscreen framebuffer. create builds
 * the program and buffers, while setViewSize and setInputTexture supply the sizes. draw clears,
 * binds the program and viewport and hands off to the subclass's onDraw, wrapping it in a
 * framebuffer bind and unbind when rendering offscreen. updateMatrix turns the crop rectangle,
 * rotation and scale fields into mvpMatrix and, for a valid crop, rewrites the texture-coordinate
 * buffer. Every GL call here needs a current GL context on the calling thread.
 */
package com.meituan.elsa.effect.preview;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.meituan.android.edfu.edfupreviewer.eglcore.EglProgramUtils;
import com.meituan.android.edfu.edfupreviewer.surface.ScaleType;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.effect.constants.CropMode;
import com.meituan.elsa.utils.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class TextureRender {
    public static final String TAG = "b";

    public int viewWidth;
    public int viewHeight;
    public int textureWidth;
    public int textureHeight;

    /**
     * Only CENTER_INSIDE changes the matrix in updateMatrix; any other value leaves the quad
     * filling the whole view.
     */
    public ScaleType scaleType;

    /**
     * Both flags are overwritten by each draw call and read by the subclass's onDraw to choose a
     * coordinate buffer.
     */
    public boolean renderToFramebuffer;
    public boolean flipTexture;

    /**
     * GL object ids, where 0 means not created; setupFramebuffer and release both rely on this.
     */
    public int framebuffer;
    public int framebufferTexture;
    /**
     * Size the current framebufferTexture was made with, compared in setupFramebuffer to detect a
     * resize.
     */
    private int framebufferTextureWidth;
    private int framebufferTextureHeight;

    public int positionLocation;
    public int texCoordLocation;
    public int mvpMatrixLocation;

    public int program;

    /**
     * A quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    public float[] vertexCoords;
    public float[] texCoordsFlipped;
    public float[] texCoordsRotated90;
    /**
     * Against the vertex order above, this maps the bottom vertices to v = 1 and the top ones to v
     * = 0, a vertical inversion of texCoordsDefault; initBuffers uploads it into texCoordBuffer.
     */
    public float[] texCoordsRotated180;
    public float[] texCoordsDefault;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer flipTexCoordBuffer;

    public int vertexBufferId;
    public int texCoordBufferId;
    public int flipTexCoordBufferId;

    public int coordsPerVertex = 2;
    public int vertexCount;
    public int vertexStride;

    public int texCoordsPerVertex = 2;
    public int texCoordStride;

    public EglDimensions inputTexture;

    public float[] mvpMatrix;

    /**
     * Degrees around the z axis, applied in updateMatrix.
     */
    public int rotation;

    /**
     * An empty Rect fails isCropValid, so by default the whole texture is used.
     */
    public Rect cropRect;

    /**
     * Applied last in the matrix chain, so they scale the quad before rotation and fitting.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float scaleZ = 1.0f;

    public TextureRender() {
        scaleType = ScaleType.CENTER_INSIDE;
        renderToFramebuffer = false;
        flipTexture = false;

        framebuffer = 0;

        vertexCoords = new float[]{
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f,
        };

        texCoordsFlipped = new float[]{
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f, 0.0f,
        };

        texCoordsRotated90 = new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
        };

        texCoordsRotated180 = new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
        };

        texCoordsDefault = new float[]{
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f,
        };

        // 8 floats at 2 per vertex gives 4 vertices.
        vertexCount = vertexCoords.length / coordsPerVertex;
        vertexStride = coordsPerVertex * 4; // 4 bytes per float
        texCoordStride = texCoordsPerVertex * 4;

        mvpMatrix = new float[16];

        rotation = 0;
        cropRect = new Rect();
    }

    public void setupFramebuffer(int width, int height) {
        // A zero or negative id means nothing was created yet, so the framebuffer is made only
        // once. A later size change reallocates the texture.
        if (framebuffer <= 0) {
            framebuffer = GlUtils.createFramebuffer();
        }
        // A resize, say from 720x1280 to 1080x1920, deletes the old texture so that a new one of
        // the new size is made below.
        if (framebufferTexture > 0 && (width != framebufferTextureWidth || height != framebufferTextureHeight)) {
            GLES20.glDeleteTextures(1, new int[] { framebufferTexture }, 0);
            framebufferTexture = 0;
        }
        if (framebufferTexture <= 0) {
            framebufferTexture = GlUtils.createTexture(width, height);
            framebufferTextureWidth = width;
            framebufferTextureHeight = height;
        }
        // Attaching on every call keeps the framebuffer pointing at the current texture after a
        // reallocation.
        GlUtils.attachTexture(framebuffer, framebufferTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }

    public void clear2() {
        // Clears to white with zero alpha, so areas the quad does not cover stay transparent.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public void updateMatrix() {
        Matrix.setIdentityM(mvpMatrix, 0);

        int cropW = textureWidth;
        int cropH = textureHeight;
        // A valid crop rewrites texCoordBuffer, so create must have run first.
        if (isCropValid(cropRect)) {
            int cropLeft = cropRect.left;
            int cropRight = cropRect.right;
            int cropTop = cropRect.top;
            int cropBottom = cropRect.bottom;

            // On a 720x1280 texture, Rect(0,438,720,843) gives cropW 721, cropH 406, left 0, right
            // 1, top1 = 437/1280 ≈ 0.341 and bottom1 = 843/1280 ≈ 0.659, so v runs from 0.659 at
            // the bottom vertices to 0.341 at the top.
            cropW = cropRight - cropLeft + 1;
            cropH = cropBottom - cropTop + 1;

            float left = cropLeft * 1.0f / textureWidth * 1.0f;
            float right = cropRight * 1.0f / textureWidth * 1.0f;
            float top1 = (textureHeight - cropBottom) * 1.0f / textureHeight * 1.0f;
            float bottom1 = (textureHeight - cropTop + 1) * 1.0f / textureHeight * 1.0f;

            LogFacade.logVerbose("ElsaLog_", "TextureRender", "left: " + left + " right: " + right + " top: " + top1 + " bottom: " + bottom1);

            float[] texCoordsRotated180 = new float[]{
                    left, 1.0f - top1,
                    right, 1.0f - top1,
                    left, 1.0f - bottom1,
                    right, 1.0f - bottom1,
            };

            // Only texCoordBuffer is rewritten and flipTexCoordBuffer keeps the full texture, so
            // the crop shows in sampling only when onDraw picks texCoordBuffer; the size math
            // below uses the crop either way.
            texCoordBuffer.clear();
            texCoordBuffer.put(texCoordsRotated180).position(0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBufferId);
            GLES20.glBufferData(
                    GLES20.GL_ARRAY_BUFFER,
                    texCoordsRotated180.length * 4,
                    texCoordBuffer,
                    GLES20.GL_DYNAMIC_DRAW
            );
        }
        LogFacade.logVerbose("ElsaLog_", "TextureRender", "crop w: " + cropW + " crop h: " + cropH);
        LogFacade.logVerbose("ElsaLog_", "TextureRender", "rotation: " + rotation);

        // Maps -360..-1 into 0..359, so -90 becomes 270; at 90 or 270 the displayed width and
        // height swap, and the fit uses the swapped sizes.
        int currentRotation = (rotation + 360) % 360;
        if (currentRotation == 90 || currentRotation == 270) {
            int temp = cropW;
            cropW = cropH;
            cropH = temp;
        }

        // The smaller ratio fits inside the view. A 720x1280 crop in a 1080x1080 view gives
        // min(1.5, 0.84) = 0.84, a 608x1080 result and ratios of ~0.56 and 1.0.
        float scale = Math.min(viewWidth * 1.0f / cropW * 1.0f,
                viewHeight * 1.0f / cropH * 1.0f);

        int scaleWidth = Math.round(cropW * scale);
        int scaleHeight = Math.round(cropH * scale);

        float ratioWidth = scaleWidth * 1.0f / viewWidth;
        float ratioHeight = scaleHeight * 1.0f / viewHeight;

        LogFacade.logVerbose("ElsaLog_", "TextureRender", "ratioWidth: " + ratioWidth + " ratioHeight: " + ratioHeight + " rotation " + rotation);

        // Ratios below 1 shrink the quad on that axis, leaving bars around the image inside the
        // view.
        if (scaleType == ScaleType.CENTER_INSIDE) {
            Matrix.scaleM(mvpMatrix, 0, ratioWidth, ratioHeight, 1.0f);
        }

        // Each call post-multiplies, so a vertex is scaled by scaleX, scaleY and scaleZ first,
        // then rotated, then shrunk by the fit ratios in view space.
        Matrix.rotateM(mvpMatrix, 0, rotation, 0, 0, 1);

        Matrix.scaleM(mvpMatrix, 0,
                scaleX,
                scaleY,
                scaleZ
        );
    }

    public void create() {
        // The program becomes current here, and the later steps query locations from it.
        GLES20.glUseProgram(program = EglProgramUtils.createProgram(getVertexShader(), getFragmentShader()));

        initBuffers();

        // Runs after the buffers exist and before the matrix location is read; subclasses put
        // their extra setup here.
        onInitExtra();

        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mvpMatrix");

        Matrix.setIdentityM(mvpMatrix, 0);

        GlUtils.checkGlError(TAG + " create ");
    }

    /**
     * The flip buffer and framebufferTexture are freed here too.
     */
    public void release() {
        // Each id is reset to 0, so a second release does nothing and setupFramebuffer creates a
        // fresh framebuffer after a later create.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (vertexBufferId != 0) {
            GLES20.glDeleteBuffers(1, new int[] { vertexBufferId }, 0);
            vertexBufferId = 0;
        }
        if (texCoordBufferId != 0) {
            GLES20.glDeleteBuffers(1, new int[] { texCoordBufferId }, 0);
            texCoordBufferId = 0;
        }
        if (flipTexCoordBufferId != 0) {
            GLES20.glDeleteBuffers(1, new int[] { flipTexCoordBufferId }, 0);
            flipTexCoordBufferId = 0;
        }
        if (framebufferTexture != 0) {
            GLES20.glDeleteTextures(1, new int[] { framebufferTexture }, 0);
            framebufferTexture = 0;
        }
        if (framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[] { framebuffer }, 0);
            framebuffer = 0;
        }
    }

    /**
     * The flags are stored before onDraw reads them. Offscreen output goes into a texture sized to
     * the view, and the framebuffer is unbound afterwards so later drawing targets the default
     * one.
     */
    public void draw(long currentTime, boolean renderToFramebuffer, boolean flipTexture) {
        this.flipTexture = flipTexture;
        this.renderToFramebuffer = renderToFramebuffer;
        if (renderToFramebuffer) {
            setupFramebuffer(viewWidth, viewHeight);
        }
        clear2();
        useProgram();
        setViewport(0, 0, viewWidth, viewHeight);
        onDraw();
        if (renderToFramebuffer) {
            unbindFramebuffer();
        }
    }

    public void initBuffers() {
        // Five ids are generated; slots 0, 3 and 4 become the vertex, texture-coordinate and flip
        // buffers.
        int[] buffers = new int[5];
        GLES20.glGenBuffers(5, buffers, 0);

        // glBufferData reads from a direct buffer in native byte order, at 4 bytes per float.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexCoords);
        // put leaves the position at the end, so it is reset to 0 so that glBufferData reads from
        // the start.
        vertexBuffer.position(0);

        vertexBufferId = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glBufferData(
                GLES20.GL_ARRAY_BUFFER,
                1 * vertexCoords.length * 4,
                vertexBuffer,
                GLES20.GL_DYNAMIC_DRAW
        );

        texCoordBuffer = ByteBuffer.allocateDirect(texCoordsRotated180.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texCoordsRotated180);
        texCoordBuffer.position(0);

        texCoordBufferId = buffers[3];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBufferId);
        // GL_DYNAMIC_DRAW because updateMatrix rewrites this buffer for each valid crop.
        GLES20.glBufferData(
                GLES20.GL_ARRAY_BUFFER,
                texCoordsRotated180.length * 4,
                texCoordBuffer,
                GLES20.GL_DYNAMIC_DRAW
        );

        flipTexCoordBuffer = ByteBuffer.allocateDirect(texCoordsDefault.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texCoordsDefault);
        flipTexCoordBuffer.position(0);

        flipTexCoordBufferId = buffers[4];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flipTexCoordBufferId);
        GLES20.glBufferData(
                GLES20.GL_ARRAY_BUFFER,
                texCoordsDefault.length * 4,
                flipTexCoordBuffer,
                GLES20.GL_DYNAMIC_DRAW
        );

        // Unbinding keeps later array-buffer calls from changing these buffers.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Reads textureWidth and textureHeight, so setInputTexture must run first; modes not listed
     * leave cropRect as it is.
     */
    public void setCropMode(CropMode cropMode) {
        switch (cropMode) {
            case CROP_MODE_16v9:
            case CROP_MODE_9v16:
                // Gives a centred full-width band of height width*9/16: on 720x1280 the height is
                // 405, top is round(437.5) = 438 and bottom is 843. 16:9 and 9:16 give the same
                // band.
                int cropHeight = Math.round(textureWidth / (16.0f / 9));
                int top = Math.round((textureHeight - cropHeight) / 2.0f);
                int bottom = top + cropHeight;

                int left = 0;
                int right = textureWidth;

                cropRect = new Rect(left, top, right, bottom);

                break;
            case CROP_MODE_1v1:
                // Gives a centred square of the shorter side: 720x1280 yields left 0, right 720,
                // top 280 and bottom 1000.
                int cropSize = Math.min(textureHeight, textureWidth);
                left = Math.round((textureWidth - cropSize) / 2.0f);
                right = left + cropSize;

                top = Math.round((textureHeight - cropSize) / 2.0f);
                bottom = top + cropSize;
                cropRect = new Rect(left, top, right, bottom);

                LogFacade.logVerbose("ElsaLog_", "TextureRender", "setCropMode left: " + left + " right: " + right + " top: " + top + " bottom: " + bottom);
                break;
            case CROP_MODE_3v4:
            case CROP_MODE_4v3:
                // Gives a full-width band of height width*3/4: a 720-wide texture yields 540, with
                // top 370 and bottom 910 on a 1280 height.
                cropHeight = Math.round(textureWidth / (4.0f / 3));
                top = Math.round((textureHeight - cropHeight) / 2.0f);
                bottom = top + cropHeight;

                left = 0;
                right = textureWidth;

                cropRect = new Rect(left, top, right, bottom);

                break;
            default:
                break;
        }
    }

    /**
     * Only stored; it takes effect at the next updateMatrix.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        LogFacade.logVerbose("ElsaLog_", TAG, "setRotation rotation " + rotation);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Subclasses query shader locations here, so create must have run first.
        onSurfaceChanged(width, height);
    }

    public void setCropRect(Rect rect) {
        // The rect is kept by reference and must not be null, because isCropValid reads its
        // fields.
        cropRect = rect;
    }

    public abstract void onInitExtra();

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onDraw();

    public abstract void setInputTexture(EglDimensions inputTexture);

    public abstract String getFragmentShader();

    public String getVertexShader() {
        // create and onSurfaceChanged look up these attribute and uniform names. Positions go
        // through mvpMatrix, and texture coordinates pass to the fragment shader unchanged.
        return  "attribute vec4 av_Position;" +
                " attribute vec2 af_Position;" +
                " varying vec2 v_texPosition;" +
                " uniform mat4 mvpMatrix;" +
                " void main() {" +
                "     v_texPosition = af_Position;" +
                "     gl_Position = mvpMatrix * av_Position;" +
                " }";
    }

    public final boolean isCropValid(Rect r) {
        // Requires positive width and height, and non-negative left and top.
        return r.left < r.right && r.top < r.bottom && r.left >= 0 && r.top >= 0;
    }

    public void unbindFramebuffer() {
        // Returns drawing to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    public void setViewport(int left, int top, int width, int height) {
        GLES20.glViewport(left, top, width, height);
    }
}
