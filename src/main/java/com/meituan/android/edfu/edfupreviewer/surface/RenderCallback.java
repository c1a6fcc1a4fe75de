/*
 * For each texture the renderer reports, BasePreviewSurface calls updateFrame and then
 * onFrameRendered with the same texture id.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.opengl.EGLContext;

/**
 * 预览渲染回调：GL 上下文创建、每帧输出纹理及其时间戳、帧渲染完成
 */
public interface RenderCallback {
    void onEglContextCreated(EGLContext eglContext);

    void updateFrame(int textureId, long timestampNs);

    void onFrameRendered(int textureId);
}
