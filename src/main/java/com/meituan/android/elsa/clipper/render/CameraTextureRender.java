/*
 * Draws one 2D texture as a quad that covers the viewport, using a small shader program. The quad
 * is turned about the z axis and passed through an orthographic projection, so the frame keeps its
 * aspect ratio while filling the viewport. Setup must run in order on a thread with a current GL
 * context: initProgram builds the program and vertex buffers, setSize or onSizeChanged looks up
 * the shader's attribute and sampler locations, and setTextureSize and setTextureId supply the
 * source. drawFrame draws to the framebuffer bound at the time or to its own offscreen one, and
 * picks one of two texture coordinate sets by the flip and offscreen flags.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.meituan.android.edfu.edfupreviewer.eglcore.EglProgramUtils;
import com.meituan.android.edfu.edfupreviewer.surface.ScaleType;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.utils.GlUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CameraTextureRender {
    /**
     * Offscreen target used only when drawFrame is asked to render to a framebuffer; an id that is
     * not positive means it has not been created yet.
     */
    public int framebuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;
    public int vertexBufferId;
    public int textureCoordBufferId;
    public int flippedTextureCoordBufferId;
    public int framebufferTexture;
    public int program;
    public int mvpMatrixLocation;
    public int vertexPositionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public float[] vertexCoords;
    public float[] textureCoords;
    public float[] flippedTextureCoords;
    public FloatBuffer flippedTextureCoordBuffer;

    public int coordsPerVertex;
    public int vertexCount;
    public int texCoordsPerVertex;
    public int textureId;
    public int width;
    public int height;
    public int textureWidth;
    public int textureHeight;
    public float[] transformMatrix;
    public float[] projectionMatrix;
    public float[] rotationMatrix;
    public float[] mvpMatrix;
    public boolean renderToFramebuffer;

    public Context context;
    public ScaleType scaleType = ScaleType.CENTER_INSIDE;

    /**
     * Angle in degrees, applied afresh on every draw through applyRotation.
     */
    public int rotation = 0;
    public boolean flipped;

    public CameraTextureRender(Context context) {
        // Corners run bottom-left, bottom-right, top-left, top-right, so a four-vertex triangle
        // strip covers the quad with two triangles.
        this.vertexCoords = new float[]{
                -1.0f, -1.0f,    // 左下
                1.0f, -1.0f,  // 右下
                -1.0f, 1.0f,  // 左上
                1.0f, 1.0f // 右上
        };
        //y变换、
        this.textureCoords = new float[]{
                0.0f, 1.0f,    // 左下
                1.0f, 1.0f,  // 右下
                0.0f, 0.0f,  // 左上
                1.0f, 0.0f // 右上
        };
        // textureCoords give the bottom-left vertex v=1, which turns the image upside down against
        // GL's bottom-up texture origin. This set maps each corner straight across, and
        // drawTexture uses it when drawing offscreen or when flipped is set.
        this.flippedTextureCoords = new float[]{
                0.0f, 0.0f,    // 左下
                1.0f, 0.0f,  // 右下
                0.0f, 1.0f,  // 左上
                1.0f, 1.0f // 右上
        };
        this.coordsPerVertex = 2;
        // 8 floats at 2 per vertex gives 4 vertices.
        this.vertexCount = this.vertexCoords.length / this.coordsPerVertex;
        this.texCoordsPerVertex = 2;

        this.transformMatrix = new float[16];
        projectionMatrix = new float[16];
        rotationMatrix = new float[16];
        mvpMatrix = new float[16];
        this.context = context;
    }

    /**
     * Creates the framebuffer and its color texture only while their ids are not positive, so the
     * texture keeps the size from the first call. Every call reattaches the texture and leaves the
     * framebuffer bound for the draw that follows.
     */
    public void bindFramebuffer(int textureWidth, int textureHeight) {
        if (this.framebuffer <= 0) {
            this.framebuffer = GlUtils.createFramebuffer();
        }
        if (this.framebufferTexture <= 0) {
            this.framebufferTexture = GlUtils.createTexture(textureWidth, textureHeight);
        }
        GlUtils.attachTexture(this.framebuffer, this.framebufferTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
    }

    /**
     * Needs a current GL context and must come before onSizeChanged, because the attribute and
     * sampler lookups there query this program.
     */
    public void initProgram() {
        this.program = EglProgramUtils.createProgram(this.getVertexShader(), this.getFragmentShader());
        GLES20.glUseProgram(this.program);
        this.createBuffers();
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "mvpMatrix");
        //恒等矩阵，矩阵的对角线为1，其余元素为0
        Matrix.setIdentityM(this.transformMatrix, 0);
        GlUtils.checkGlError("CameraTextureRender create ");
    }

    /**
     * The flags are kept in fields because drawTexture reads them to choose texture coordinates.
     * In offscreen mode it draws into the own framebuffer at surface size and afterwards binds
     * framebuffer 0, not whatever was bound before. The clear leaves white with zero alpha
     * wherever the quad doesn't reach.
     */
    public void drawFrame(boolean renderToFramebuffer, boolean flipped) {
        this.flipped = flipped;
        this.renderToFramebuffer = renderToFramebuffer;
        if (renderToFramebuffer) {
            this.bindFramebuffer(this.width, this.height);
        }
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        GLES20.glViewport(0, 0, this.width, this.height);
        this.drawTexture();

        if (renderToFramebuffer) {
            this.unbindFramebuffer();
        }
    }

    /**
     * Uploads the three fixed coordinate arrays into GL array buffers. Each float takes 4 bytes,
     * so 8 floats become 32 bytes. The direct buffers use native byte order, and position(0)
     * rewinds after put() so glBufferData reads from the first element.
     */
    public void createBuffers() {
        int[] buffers = new int[5];
        GLES20.glGenBuffers(5, buffers, 0);

        // 顶点坐标定义
        this.vertexBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexCoords);
        ((Buffer) this.vertexBuffer).position(0);
        this.vertexBufferId = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexCoords.length * 4, vertexBuffer, GLES20.GL_DYNAMIC_DRAW);

        // 自然纹理坐标
        this.textureCoordBuffer = ByteBuffer.allocateDirect(this.textureCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(textureCoords);
        ((Buffer) this.textureCoordBuffer).position(0);
        this.textureCoordBufferId = buffers[3];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, textureCoordBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, textureCoords.length * 4, textureCoordBuffer, GLES20.GL_DYNAMIC_DRAW);
        // 翻转时使用的纹理坐标
        this.flippedTextureCoordBuffer = ByteBuffer.allocateDirect(this.flippedTextureCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(flippedTextureCoords);
        ((Buffer) this.flippedTextureCoordBuffer).position(0);
        this.flippedTextureCoordBufferId = buffers[4];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flippedTextureCoordBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, flippedTextureCoords.length * 4, flippedTextureCoordBuffer, GLES20.GL_DYNAMIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * The names looked up here must match the shader sources below, or the locations come back
     * invalid and drawTexture feeds the wrong slots.
     */
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        this.vertexPositionLocation = GLES20.glGetAttribLocation(this.program, "av_Position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "af_Position");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "sTexture");
        GlUtils.checkGlError("CameraTextureRenderonChange");
    }

    public void drawTexture() {
        // All four sizes must be positive before anything is drawn. This also keeps
        // updateProjection from dividing by a zero surface height or frame width.
        if (textureHeight <= 0 || textureWidth <= 0 || width <= 0 || height <= 0) {
            LogFacade.logDebug("ElsaClipper_", "CameraTextureRender", "texture size error !!!" + textureHeight + "  " + textureWidth + "  " + width + "  " + height);
            return;
        }

        // Going back to identity each frame keeps rotations from piling up across frames, so the
        // angle set is absolute.
        resetMatrices();
        // rotationMatrix 按设置的角度旋转画面
        applyRotation(rotation);
        //正交投影具体如下所示：　Matrix.orthoM(float[] m,int offset,float left,float right,float bottom,float top,float near,float far);
        //mvpMatrix，其中mvp表示modelViewProjection（即模型、观察点、投影）
        //计算projection和rotation混合矩阵, 结果　mvpMatrix = projectionMatrix * rotationMatrix
        updateProjection(false, width, height, textureWidth, textureHeight);
        // With this operand order the rotation acts on each vertex first and the projection
        // second.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, rotationMatrix, 0);

        GLES20.glEnableVertexAttribArray(this.vertexPositionLocation);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // 定点顶点坐标不变，纹理坐标是变的
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        // Two floats per vertex, tightly packed from offset 0. The attribute keeps the buffer
        // bound at this call, so unbinding the array buffer further down does not detach it.
        GLES20.glVertexAttribPointer(this.vertexPositionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // Offscreen output or an explicit flip takes the straight-across coordinates; otherwise
        // the v-flipped set is used.
        if (renderToFramebuffer || flipped) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flippedTextureCoordBufferId);
        } else {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, textureCoordBufferId);
        }
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // The sampler uniform takes the texture unit index 0, not the texture id. The texture must
        // be a GL_TEXTURE_2D to match the shader's sampler2D.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glUniform1i(this.textureLocation, 0);
        // 设置使用的GL_TRIANGLE_STRIP
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);

        GLES20.glDisableVertexAttribArray(this.vertexPositionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GlUtils.checkGlError("CameraTextureRenderonDraw");
    }

    public void resetMatrices() {
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        LogFacade.logVerbose("ElsaClipper_", "CameraTextureRender", "setRotation rotation " + rotation);
    }

    public void setTextureSize(int width, int height) {
        this.textureWidth = width;
        this.textureHeight = height;
    }

    public void setTextureId(int id) {
        this.textureId = id;
    }

    public void unbindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.onSizeChanged(width, height);
    }

    // 正交投影：按 surface 与帧的宽高比计算取景范围，保持画面比例；frame 宽高默认按交换后计算
    public void updateProjection(boolean keepFrameOrientation, int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight) {
        float left = -1.0F, right = 1.0F, bottom = -1.0F, top = 1.0F;
        float aspectRatio = (float) surfaceWidth / surfaceHeight;
        // By default the frame's aspect is height over width, i.e. the frame taken as turned by a
        // quarter; drawTexture always passes false, so it always gets this swap.
        float frameAspectRatio = (float) frameHeight / frameWidth;
        if (keepFrameOrientation) {
            frameAspectRatio = (float) frameWidth / frameHeight;
        }
        // Example with the swap: a 1080x1080 surface gives aspectRatio 1, and a 1280x720 frame
        // gives 720/1280 = 0.5625. The else branch then sets top 0.5625 and bottom -0.5625, so the
        // quad fills the width and its top and bottom are cropped. When the frame ratio is the
        // larger one, left and right shrink instead and the sides are cropped.
        if (frameAspectRatio > aspectRatio) {
            left = -aspectRatio / frameAspectRatio;
            right = aspectRatio / frameAspectRatio;
        } else {
            bottom = -(1.0F / aspectRatio * frameAspectRatio);
            top = 1.0F / aspectRatio * frameAspectRatio;
        }
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, 1.0F, -1.0F);
    }

    // 绕z轴旋转
    public void applyRotation(int rotation) {
        // rotateM works in degrees. Because drawTexture resets rotationMatrix just before, the
        // result is a single rotation by this angle.
        Matrix.rotateM(rotationMatrix, 0, rotation, 0, 0, 1f);
    }


    public String getVertexShader() {
        // av_Position is a vec4 but only two floats per vertex are supplied, so GL fills in z=0
        // and w=1.
        return "attribute vec4 av_Position; " +
                "attribute vec2 af_Position; " +
                "varying vec2 v_texPosition; " +
                "uniform mat4 mvpMatrix; " +
                "void main() {     v_texPosition = af_Position;     gl_Position = mvpMatrix * av_Position; }";
    }


    //把整幅相机拍摄到的图片render到屏幕
    public String getFragmentShader() {

        // Samples the bound texture at the interpolated coordinate unchanged; all flipping is done
        // by the coordinate buffers.
        String fragmentShader = "precision mediump float; " +
                "varying vec2 v_texPosition; " +
                "uniform sampler2D sTexture; " +
                "void main() {   gl_FragColor = texture2D(sTexture, vec2(v_texPosition.x, v_texPosition.y)); } ";

        return fragmentShader;
    }
}
