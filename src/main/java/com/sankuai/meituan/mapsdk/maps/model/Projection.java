/*
 * Conversions between geographic positions, screen points and projected meters are forwarded here
 * to a MapProjection. Every method returns null when no projection is wrapped, so callers must
 * null-check results, including arrays and the visible region. The batch and fit methods pass
 * their camera, rotation and padding arguments through unchanged, so any validation happens in the
 * wrapped projection, if at all.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapProjection;

/** Converts between map coordinates and screen points for a map; calls go to the engine's projection. */
public class Projection {
    /**
     * The projection is fixed at construction, so one instance always converts through the same
     * engine projection.
     */
    private final MapProjection impl;

    public Projection(MapProjection impl) {
        this.impl = impl;
    }

    public Point toScreenLocation(LatLng latLng) {
        return impl == null ? null : impl.toScreenLocation(latLng);
    }

    public LatLng fromScreenLocation(Point point) {
        return impl == null ? null : impl.fromScreenLocation(point);
    }

    /**
     * Converts many positions in one call against the given camera position and rotation, which
     * are passed straight through; with no projection the whole result is null.
     */
    public Point[] toScreenLocations(LatLng[] latLngs, CameraPosition cameraPosition, float[] rotation) {
        return impl == null ? null : impl.toScreenLocations(latLngs, cameraPosition, rotation);
    }

    public LatLng[] fromScreenLocations(Point[] points, CameraPosition cameraPosition, float[] rotation) {
        return impl == null ? null : impl.fromScreenLocations(points, cameraPosition, rotation);
    }

    /**
     * Projected meters come back as a PointD, and fromProjectedMeters takes one back, so the two
     * form a round-trip pair.
     */
    public PointD toProjectedMetersForLatLng(LatLng latLng) {
        return impl == null ? null : impl.toProjectedMetersForLatLng(latLng);
    }

    public LatLng fromProjectedMeters(PointD point) {
        return impl == null ? null : impl.fromProjectedMeters(point);
    }

    public VisibleRegion getVisibleRegion() {
        return impl == null ? null : impl.getVisibleRegion();
    }

    /**
     * Asks the engine for a camera that fits the bounds into a view of the given width and height,
     * with padding and a maximum pitch passed through unchanged.
     */
    public CameraPosition cameraCenterZoomForLatLngBounds(float width, float height, LatLngBounds bounds, int[] padding, double maxPitch) {
        return impl == null ? null : impl.cameraCenterZoomForLatLngBounds(width, height, bounds, padding, maxPitch);
    }
}
