/*
 * Camera-change listener variant whose callbacks also tell whether a user gesture caused the
 * change.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/** Camera changes with whether a gesture caused them. */
public interface OnCameraChangeExtraListener extends MTMap.OnCameraChangeListener {
    void onCameraChange(CameraPosition position, boolean gesture);

    void onCameraChangeFinish(CameraPosition position, boolean gesture);
}
