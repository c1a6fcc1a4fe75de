/*
 * Notified of EGL context creation and of available frames with texture id and system timestamp.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.opengl.EGLContext;

public interface EglContextListener {
    void onEglContextCreated(EGLContext eglContext);

    void onFrameAvailable(int textureId, long systemTimeStamp);
}
