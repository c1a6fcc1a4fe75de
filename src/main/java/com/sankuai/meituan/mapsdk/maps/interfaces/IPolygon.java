/*
 * Engine polygon contract; beyond IMapElement it only adds a fill texture given as a
 * BitmapDescriptor.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

/** A polygon as an engine implements it. */
public interface IPolygon extends IMapElement {
    void setFillTexture(BitmapDescriptor texture);
}
