/*
 * Wraps a VisibleRegionBounds and asks it for a corner or the enclosing bounds on every call
 * instead of storing them, so each getter reflects whatever the wrapped object returns at that
 * moment.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.VisibleRegionBounds;

/** The visible area of the map: its four corners and enclosing bounds. */
public class VisibleRegion {
    /**
     * May be null; the constructor accepts that, and every getter then returns null instead of
     * throwing.
     */
    private final VisibleRegionBounds bounds;

    public VisibleRegion(VisibleRegionBounds bounds) {
        this.bounds = bounds;
    }

    public LatLng getFarLeft() {
        return bounds == null ? null : bounds.getFarLeft();
    }

    public LatLng getFarRight() {
        return bounds == null ? null : bounds.getFarRight();
    }

    public LatLng getNearLeft() {
        return bounds == null ? null : bounds.getNearLeft();
    }

    public LatLng getNearRight() {
        return bounds == null ? null : bounds.getNearRight();
    }

    public LatLngBounds getLatLngBounds() {
        return bounds == null ? null : bounds.getLatLngBounds();
    }
}
