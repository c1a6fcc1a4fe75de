/*
 * Camera-change listener variant that passes the gesture flag and a CameraMapGestureType for both
 * ongoing and finished changes.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/** Camera changes with whether and which gesture caused them. */
public interface OnCameraChangeExtraListener2 extends MTMap.OnCameraChangeListener {
    void onCameraChange(CameraPosition position, boolean gesture, CameraMapGestureType type);

    void onCameraChangeFinish(CameraPosition position, boolean gesture, CameraMapGestureType type);
}
