/*
 * Engine polyline contract that adds read access to its points, color and width on top of
 * IMapElement.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/** A polyline as an engine implements it. */
public interface IPolyline extends IMapElement {
    List<LatLng> getPoints();

    int getColor();

    float getWidth();
}
