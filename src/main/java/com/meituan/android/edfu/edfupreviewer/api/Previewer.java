/*
 * Root previewer type whose nested listener reports the preview texture being created, resized and
 * destroyed, each time passing the texture as a plain Object.
 */
package com.meituan.android.edfu.edfupreviewer.api;

/**
 * 预览器：预览纹理的创建、尺寸变化和销毁通过监听回调
 */
public interface Previewer {
    /**
     * The surface object is the SurfaceTexture the camera previews into.
     */
    interface SurfaceTextureListener {
        void onSurfaceCreated(Object surface);

        void onSurfaceChanged(Object surface, int width, int height);

        void onSurfaceDestroyed(Object surface);
    }
}
