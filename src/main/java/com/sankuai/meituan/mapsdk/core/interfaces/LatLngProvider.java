/*
 * Extends MapBoundsProvider with LatLng getters for the north-east corner, the south-west corner
 * and the center.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapBoundsProvider;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface LatLngProvider extends MapBoundsProvider {

    LatLng getNorthEast();

    LatLng getSouthWest();

    LatLng getCenter();
}
