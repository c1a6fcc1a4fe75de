/*
 * Adds a begin callback to the gesture-typed listener, so implementers see each change start,
 * continue and finish.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/** Like OnCameraChangeExtraListener2, and told when a camera change begins. */
public interface OnCameraChangeExtraListener3 extends OnCameraChangeExtraListener2 {
    void onCameraChangeBegin(CameraPosition position, boolean gesture, CameraMapGestureType type);
}
