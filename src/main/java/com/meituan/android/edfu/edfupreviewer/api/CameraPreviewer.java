/*
 * Contract a camera view meets for the camera side: it hands itself out as a View, reports its
 * camera SurfaceTexture through its own listener, and takes frame size, a render switch, an
 * algorithm renderer and a per-frame callback.
 */
package com.meituan.android.edfu.edfupreviewer.api;

import android.view.View;

import com.meituan.android.edfu.edfupreviewer.surface.RenderCallback;

/**
 * 相机预览器：相机视图通过它拿到相机纹理，设置帧尺寸、渲染开关、算法渲染和帧回调
 */
public interface CameraPreviewer extends Previewer {
    View getView();

    /** Listener of the camera view, apart from the client listener of the previewer. */
    void setCameraSurfaceListener(Previewer.SurfaceTextureListener listener);

    void setFrameSize(boolean mirror, int frameWidth, int frameHeight);

    void setRenderEnable(boolean enable);

    void setProduct(PreviewRenderer product);

    void setRenderCallback(RenderCallback callback);
}
