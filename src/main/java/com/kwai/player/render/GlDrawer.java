/*
 * Base drawer that compiles and links a GLES 2 program from the subclass's shader sources, caches
 * locations by name, and owns the ProjectionMatrix and a frame-available flag. setup must run with
 * a context current. It calls release first, so a repeated setup replaces the previous program.
 * release clears the cache because locations belong to the deleted program.
 */
package com.kwai.player.render;

import android.opengl.GLES20;
import android.util.Log;

import com.kwai.player.vr.ShaderUtil;

import java.util.HashMap;

public abstract class GlDrawer implements Drawer
{
    private int programId;
    private int vertexShaderId;
    private int fragmentShaderId;
    private final ProjectionMatrix projection = new ProjectionMatrix();
    private final HashMap<String, Integer> locationCache = new HashMap<>();
    /**
     * Volatile so a value set on one thread is seen by a reader on another.
     */
    private volatile boolean frameAvailable = false;

    public abstract String getFragmentShader();

    public abstract String getVertexShader();

    @Override
    public void release()
    {
        // GL ignores deleting name 0, so release before any setup does nothing.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        GLES20.glDeleteShader(vertexShaderId);
        vertexShaderId = 0;

        GLES20.glDeleteShader(fragmentShaderId);
        fragmentShaderId = 0;

        locationCache.clear();
    }

    public final void useProgram()
    {
        GLES20.glUseProgram(programId);
    }

    @Override
    public void setup()
    {
        release();

        Log.i("KwaiOpenGLDrawer", "setupEgl in");
        try {
            vertexShaderId = ShaderUtil.compileShader(getVertexShader(), GLES20.GL_VERTEX_SHADER);
            fragmentShaderId = ShaderUtil.compileShader(getFragmentShader(), GLES20.GL_FRAGMENT_SHADER);
            programId = ShaderUtil.linkProgram(vertexShaderId, fragmentShaderId);
        } catch (Exception e) {
            Log.e("KwaiOpenGLDrawer", "throw setupEgl failed" + e.getMessage());
        }

        Log.i("KwaiOpenGLDrawer", "setupEgl out");
    }

    // Looks up an attribute or uniform location and caches it, including failures (-1).
    public final int getLocation(String key)
    {
        Integer cached = locationCache.get(key);
        if (cached != null) {
            return cached.intValue();
        }

        // Attribute names are tried before uniforms; a -1 from both is cached too, so each missing
        // name is logged once per program.
        int location = GLES20.glGetAttribLocation(programId, key);
        if (location == -1) {
            location = GLES20.glGetUniformLocation(programId, key);
        }

        if (location == -1) {
            Log.e("KwaiOpenGLDrawer", "Could not get attrib or uniform location for " + key);
        }

        locationCache.put(key, location);
        return location;
    }

    @Override
    public final void setFrameAvailable(boolean available)
    {
        frameAvailable = available;
    }

    @Override
    public final boolean getFrameAvailable()
    {
        return frameAvailable;
    }

    @Override
    public ProjectionMatrix getProjection()
    {
        return projection;
    }
}
