/*
 * Describes the visible map area by its far and near, left and right corner coordinates, plus a
 * LatLngBounds for the area.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public interface VisibleRegionBounds {
    public LatLng getFarLeft();
    public LatLng getFarRight();
    public LatLng getNearLeft();
    public LatLng getNearRight();
    public LatLngBounds getLatLngBounds();
}
