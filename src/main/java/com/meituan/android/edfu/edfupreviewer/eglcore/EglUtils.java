/*
 * Small GL helpers: native-order float buffers for vertex data, and a pass-through to
 * EglProgramUtils for building programs.
 */
package com.meituan.android.edfu.edfupreviewer.eglcore;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** GL buffer and program helpers of the previewer. */
public class EglUtils {
    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Direct memory of 4 bytes per float in native byte order, because GL reads the bytes
        // without conversion; the rewind to 0 lets attribute pointers start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    /** Compiles and links the two shaders; 0 when either fails. */
    public static int compileProgram(String vertexSource, String fragmentSource) {
        return EglProgramUtils.createProgram(vertexSource, fragmentSource);
    }
}
