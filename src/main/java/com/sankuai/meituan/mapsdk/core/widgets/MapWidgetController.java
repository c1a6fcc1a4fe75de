/*
 * Declares the calls a map makes on its widget layer: setup and reload, pause, resume and destroy,
 * view size changes, scale-bar and logo settings, and camera events. Implementations receive
 * map-loaded and camera callbacks and update their widgets from them.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public interface MapWidgetController {

    /**
     * 初始化Widget需要的信息，并加载widget
     */
    void initialize();

    void reloadWidget();

    void destroy();

    void onPause();

    void onResume();

    void onSizeChanged(int w, int h, int oldw, int oldh);

    void hideLogo();

    boolean isScaleControlsEnabled();

    void setScaleControlsEnabled(boolean enabled);

    void setScaleTextAlignment(int align);

    boolean isLogoEnabled();

    void setLogoGravity(int gravity);

    /**
     * Takes the four margins together with the logo gravity in one call.
     */
    void setLogoScalePosition(int left, int top, int right, int bottom, int logoGravity);

    /**
     * 处理地图加载完成时的事件
     */
    void onMapLoaded();

    /**
     * Gets an int reason code together with the new camera position.
     */
    void onCameraChanged(int reason, CameraPosition position);

    /**
     * Move, move-start and move-end callbacks all take the camera position, a fling flag and the
     * gesture type.
     */
    void onCameraMove(CameraPosition cameraPosition, boolean isFling, CameraMapGestureType gestureType);

    void onCameraMoveStarted(CameraPosition cameraPosition, boolean isFling, CameraMapGestureType gestureType);

    void onCameraMoveEnded(CameraPosition cameraPosition, boolean isFling, CameraMapGestureType gestureType);

    void setMapAnimationEnabled(boolean enabled);
}
