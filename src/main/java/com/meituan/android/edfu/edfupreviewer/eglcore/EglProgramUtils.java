/*
 * Compiles GLSL vertex and fragment sources and links them into a GL program, reporting every
 * failure as the id 0 after logging the driver's info log. Callers test for 0 rather than catching
 * exceptions. Every step is a raw GLES20 call, so all calls must run on a thread whose GL context
 * is current.
 */
package com.meituan.android.edfu.edfupreviewer.eglcore;

import android.opengl.GLES20;
import android.util.Log;

/** Builds GL programs from shader sources. */
public class EglProgramUtils {
    /**
     * Returns the shader id, or 0 when compilation fails, after logging and deleting the shader;
     * GL writes GL_FALSE, which is 0, into status[0] on failure.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("EglProgramUtils", "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The linked program, or 0 when a shader does not compile or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader fails, the method stops here, so no program is created from a
        // half-compiled pair.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("EglProgramUtils", "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
