/*
 * Adds view operations to the lifecycle callbacks: surface size changes, zoom mode, map delivery
 * through MapReadyCallback, a custom style path, touch dispatch, background pause, visibility, and
 * frame-cost and reused-map render listeners.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.view.MotionEvent;

public interface MapViewDelegate extends MapLifecycleListener {
    void onSurfaceChanged(Object surface, int width, int height);
    void setZoomMode(ZoomMode zoomMode);
    void getMapAsync(MapReadyCallback mapReadyCallback);
    void setCustomMapStylePath(String path);
    boolean dispatchTouchEvent(MotionEvent ev);
    void onBackgroundPause();
    void setVisibility(int visibility);
    void setOnDrawFrameCostListener(FrameCostListener frameCostListener);
    void setOnReusedMapFirstRenderFinishListener(ReusedMapRenderListener reusedMapRenderListener);
}
