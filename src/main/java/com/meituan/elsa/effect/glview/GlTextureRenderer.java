/*
 * Copies an input GL texture into an offscreen RGBA texture by drawing a full-viewport quad
 * through a pass-through shader, then reads the result back into a ByteBuffer. The constructor
 * builds the program and a VBO holding both coordinate sets. setInput must supply the texture and
 * size before renderToBuffer, which sets up the framebuffer, draws, reads pixels and unbinds.
 * Every method issues GL calls and needs a current GL context on the calling thread.
 */
package com.meituan.elsa.effect.glview;

import static android.opengl.GLES20.*;

import com.meituan.android.edfu.edfupreviewer.eglcore.EglUtils;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class GlTextureRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2534880375035546470L);
    }

    /**
     * Four clip-space corners in triangle-strip order (top-left, bottom-left, top-right,
     * bottom-right), which together cover the whole viewport.
     */
    public float[] vertexCoords = {
            // X, Y
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f};
    /**
     * Paired with vertexCoords by index, so the top of the quad samples v = 1 and the bottom
     * samples v = 0.
     */
    public float[] texCoords = {
            // U, V
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    /**
     * program, framebuffer, outputTexture and vbo use zero to mean not created. The creating
     * methods generate an object only when its field is zero, and deleteGlResources resets each
     * field to zero.
     */
    public int program;
    public int framebuffer;
    public int aPosition;
    public int aTexCoord;
    public int uvLocation;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    /**
     * inputTexture is only sampled and never deleted here; width and height size both the output
     * texture and the viewport.
     */
    public int inputTexture;
    public int outputTexture;
    public int width;
    public int height;
    public int vbo;

    public GlTextureRenderer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13264260)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13264260);
            return;
        }
        vertexBuffer = EglUtils.createFloatBuffer(vertexCoords);
        texCoordBuffer = EglUtils.createFloatBuffer(texCoords);
        // 初始化VBO
        initGl();
    }

    /**
     * Runs at the start of each render. It re-specifies outputTexture at the current width and
     * height, then either binds the existing framebuffer or creates one with outputTexture as
     * colour attachment 0.
     */
    public void createFramebuffer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4103582)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4103582);
            return;
        }
        allocateTexture(width, height);
        // The attachment made at creation still names the same texture id, which allocateTexture
        // keeps, so binding is enough. deleteGlResources clears both handles together.
        if (framebuffer != 0) {
            glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
            return;
        }

        int[] intBuffer = new int[1];
        glGenFramebuffers(1, intBuffer, 0);
        framebuffer = intBuffer[0];
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, outputTexture, 0);
    }

    public void initGl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12086790)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12086790);
            return;
        }
        // Deleting first matters: createProgram and setupCoordinates return early while their
        // handles are nonzero, so without it a second initGl would rebuild nothing.
        deleteGlResources();
        createProgram();
        setupCoordinates();
    }

    /**
     * The viewport and output texture use this.width and this.height from setInput, while the
     * width and height arguments size the glReadPixels region, read from origin 0,0 as RGBA bytes.
     * pixelsBuffer needs width × height × 4 bytes, e.g. 720 × 1280 needs 3,686,400.
     */
    public void renderToBuffer(final int left, final int top, final int width, final int height, int format, int type,
                               ByteBuffer pixelsBuffer) {
        Object[] args = {new Integer(left), new Integer(top), new Integer(width), new Integer(height),
                new Integer(format), new Integer(type), pixelsBuffer};
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13391272)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13391272);
            return;
        }
        createFramebuffer();
        glViewport(0, 0, this.width, this.height);
        glUseProgram(program);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, inputTexture);
        glBindBuffer(GL_ARRAY_BUFFER, vbo);
        glEnableVertexAttribArray(aPosition);
        // A stride of 8 is two 4-byte floats; texture coordinates sit after all positions in the
        // same VBO, at 8 × 4 = 32 bytes.
        glVertexAttribPointer(aPosition, 2, GL_FLOAT, false, 8, 0);
        glEnableVertexAttribArray(aTexCoord);
        glVertexAttribPointer(aTexCoord, 2, GL_FLOAT, false, 8, vertexCoords.length * 4);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glUniform1i(uvLocation, 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        // Reads while the offscreen framebuffer is still bound, so the pixels come from
        // outputTexture; rows start at the bottom, following GL convention.
        glReadPixels(0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, pixelsBuffer);
        glBindTexture(GL_TEXTURE_2D, 0);

        glDisableVertexAttribArray(aTexCoord);
        glUseProgram(0);
        unbindFramebuffer();
    }

    public void unbindFramebuffer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13188590)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13188590);
            return;
        }
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    public final void deleteGlResources() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4698542)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4698542);
            return;
        }
        // Each object is deleted only if it exists and its field is then zeroed, so calling this
        // twice, or before anything is created, does no harm.
        if (program != 0) {
            glDeleteProgram(program);
            program = 0;
        }
        if (vbo != 0) {
            int[] deleteBuffers = new int[1];
            deleteBuffers[0] = vbo;
            glDeleteBuffers(deleteBuffers.length, deleteBuffers, 0);
            vbo = 0;
        }
        if (outputTexture != 0) {
            int[] deleteTextures = new int[1];
            deleteTextures[0] = outputTexture;
            glDeleteTextures(deleteTextures.length, deleteTextures, 0);
            outputTexture = 0;
        }
        if (framebuffer != 0) {
            int[] deleteFrameBuffers = new int[1];
            deleteFrameBuffers[0] = framebuffer;
            glDeleteFramebuffers(deleteFrameBuffers.length, deleteFrameBuffers, 0);
            framebuffer = 0;
        }
    }

    /**
     * Only records the values; the output texture is resized on the next renderToBuffer.
     */
    public void setInput(int texture, int width, int height) {
        inputTexture = texture;
        this.width = width;
        this.height = height;
    }

    public final void setupCoordinates() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 952255)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 952255);
            return;
        }
        if (vbo != 0) {
            return;
        }
        int[] vboSrc = new int[1];
        glGenBuffers(1, vboSrc, 0);
        // A zero id is logged but still stored, so vbo stays zero and the next call tries to
        // create a buffer again.
        if (vboSrc[0] == 0) {
            LogFacade.logInfo("ElsaLog_", "EdfuGLESUtil", "setupCoordinates: vbo create failed.");
        }
        vbo = vboSrc[0];
        glBindBuffer(GL_ARRAY_BUFFER, vbo);
        // Allocates 64 bytes, (8 + 8) floats × 4, then fills the first 32 with positions and the
        // next 32 with texture coordinates.
        glBufferData(GL_ARRAY_BUFFER, (vertexCoords.length + texCoords.length) * 4, null, GL_STATIC_DRAW);
        glBufferSubData(GL_ARRAY_BUFFER, 0, vertexCoords.length * 4, vertexBuffer);
        glBufferSubData(GL_ARRAY_BUFFER, vertexCoords.length * 4, texCoords.length * 4, texCoordBuffer);
        glBindBuffer(GL_ARRAY_BUFFER,0);
    }

    public final void createProgram() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4523994)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4523994);
            return;
        }
        if (program != 0) {
            return;
        }

        String vertices = "attribute vec4 aVertexPosition;\n" +
                "    attribute vec2 aTexturePosition;\n" +
                "    varying vec2 vPosition;\n" +
                "    void main() {\n" +
                "        vPosition = aTexturePosition;\n" +
                "        gl_Position = aVertexPosition;\n" +
                "    }";
        String fragment = "precision mediump float;\n" +
                "varying vec2 vPosition;\n" +
                "uniform sampler2D uvTexture;\n" +
                "void main() {\n" +
                "vec2 uv = vPosition;\n" +
                "    gl_FragColor=texture2D(uvTexture, uv);\n" +
                "}";
        // Locations are looked up after compileProgram returns. renderToBuffer feeds aPosition and
        // aTexCoord from the VBO and points uvLocation at texture unit 0.
        program = EglUtils.compileProgram(vertices, fragment);
        aPosition = glGetAttribLocation(program, "aVertexPosition");
        aTexCoord = glGetAttribLocation(program, "aTexturePosition");
        uvLocation = glGetUniformLocation(program, "uvTexture");
    }

    public final void allocateTexture(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6833108)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6833108);
            return;
        }
        // The texture id is generated once and reused; glTexImage2D with null data then
        // reallocates uninitialised storage at the requested size on every call.
        if (outputTexture == 0) {
            int[] intBuffer = new int[1];
            glGenTextures(1, intBuffer, 0);
            outputTexture = intBuffer[0];
        }
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, outputTexture);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0,
                GL_RGBA, GL_UNSIGNED_BYTE, null);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    /**
     * Frees the program, VBO, output texture and framebuffer but not inputTexture; initGl can
     * rebuild the program and VBO afterwards.
     */
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlTextureRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2081475)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2081475);
            return;
        }
        deleteGlResources();
    }
}
