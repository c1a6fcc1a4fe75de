/*
 * Engine honeycomb overlay: beyond IMapElement it sets level and alpha, replaces its settings from
 * HoneyCombOverlayOptions, and maps a point to its grid unit.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombUnit;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/** A honeycomb (hexagon grid) overlay as an engine implements it. */
public interface Overlay extends IMapElement {
    void setLevel(int level);

    void setAlpha(float alpha);

    /** The grid unit at the given point. */
    HoneyCombUnit getUnit(LatLng latLng);

    void updateHoneyCombOverlay(HoneyCombOverlayOptions options);
}
