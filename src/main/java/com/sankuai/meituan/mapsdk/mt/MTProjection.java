/*
 * Converts between geographic coordinates, projected meters and screen pixels for one map
 * controller. Each method first calls mapController.warnIfDestroyed and checks its inputs,
 * returning a neutral value (null, an empty array or PointD(0, 0)) when either fails. It then
 * delegates: screen conversions and the visible region go to the engine instance taken from the
 * controller at construction, while bounds-to-camera and meter conversions call static
 * NativeEngine methods that need no instance.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.graphics.Point;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapProjection;
import com.sankuai.meituan.mapsdk.maps.interfaces.VisibleRegionBounds;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.Arrays;

public class MTProjection implements MapProjection {
    static {
        PaladinFacade.recordId(-2115049045050952832L);
    }

    public MTMapController mapController;

    public INativeEngine nativeEngine;

    public MTProjection(MTMapController mapController) {
        this.mapController = mapController;
        // The engine is read once here; later calls reuse this reference rather than asking the
        // controller again.
        this.nativeEngine = mapController.getNativeEngine();
    }

    @Override
    public CameraPosition cameraCenterZoomForLatLngBounds(float width, float height, LatLngBounds bounds, int[] padding, double maxZoomLevel) {
        if (mapController.warnIfDestroyed("MTProjection.cameraCenterZoomForLatLngBounds")) {
            return null;
        }
        // Both corners are needed to fit a camera; partial bounds give null.
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
            return null;
        }
        return NativeEngine.cameraForLatLngBounds(width, height, bounds, padding, maxZoomLevel);
    }

    @Override
    public LatLng fromProjectedMeters(PointD pointD) {
        if (mapController.warnIfDestroyed("MTProjection.fromProjectedMeters")) {
            return null;
        }
        if (pointD == null) {
            return null;
        }
        return NativeEngine.fromProjectedMeters(pointD);
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        if (mapController.warnIfDestroyed("MTProjection.fromScreenLocation")) {
            return null;
        }
        if (point == null) {
            return null;
        }
        return nativeEngine.fromScreenLocation(point);
    }

    @Override
    public LatLng[] fromScreenLocations(Point[] points, CameraPosition position, float[] outDistances) {
        if (mapController.warnIfDestroyed("MTProjection.fromScreenLocations")) {
            return new LatLng[0];
        }
        if (points == null || points.length == 0) {
            return new LatLng[0];
        }
        // The conversion takes the supplied camera position, so it and its target must be present;
        // otherwise an empty array is returned, as for no points.
        if (position == null || position.target == null) {
            return new LatLng[0];
        }
        return nativeEngine.fromScreenLocations(points, position, outDistances);
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        if (mapController.warnIfDestroyed("MTProjection.getVisibleRegion")) {
            return null;
        }
        final LatLngBounds region = nativeEngine.getVisibleRegion();
        if (region == null) {
            return null;
        }
        // Corners come only from the bounding box: NW pairs the north latitude with the west
        // longitude and SE the reverse, e.g. SW (39.9, 116.3) and NE (40.0, 116.5) give NW (40.0,
        // 116.3) and SE (39.9, 116.5).
        final LatLng northeast = region.northeast;
        final LatLng southwest = region.southwest;
        final LatLng northwest = new LatLng(northeast.latitude, southwest.longitude);
        final LatLng southeast = new LatLng(southwest.latitude, northeast.longitude);
        // Near maps to the southern edge and far to the northern, so near-left is SW and far-right
        // is NE; the anonymous bounds object captures the final locals and returns the same
        // instances on every call.
        return new VisibleRegion(new VisibleRegionBounds() {
            @Override
            public LatLngBounds getLatLngBounds() {
                return region;
            }

            @Override
            public LatLng getNearLeft() {
                return southwest;
            }

            @Override
            public LatLng getNearRight() {
                return southeast;
            }

            @Override
            public LatLng getFarLeft() {
                return northwest;
            }

            @Override
            public LatLng getFarRight() {
                return northeast;
            }
        });
    }

    @Override
    public PointD toProjectedMetersForLatLng(LatLng latLng) {
        if (mapController.warnIfDestroyed("MTProjection.toProjectedMeters")) {
            // A destroyed map or null input both yield the origin (0, 0) rather than null.
            return new PointD(0.0, 0.0);
        }
        if (latLng == null) {
            return new PointD(0.0, 0.0);
        }
        return NativeEngine.toProjectedMeters(latLng);
    }

    @Override
    public Point toScreenLocation(LatLng latlng) {
        if (mapController.warnIfDestroyed("MTProjection.toScreenLocation")) {
            return null;
        }
        if (latlng == null) {
            return null;
        }
        return nativeEngine.toScreenLocation(latlng);
    }

    @Override
    public Point[] toScreenLocations(LatLng[] latLngs, CameraPosition position, float[] outDistances) {
        if (mapController.warnIfDestroyed("MTProjection.toScreenLocations")) {
            return new Point[0];
        }
        if (latLngs == null || latLngs.length == 0) {
            return new Point[0];
        }
        if (position == null || position.target == null) {
            return new Point[0];
        }
        Point[] ret = nativeEngine.toScreenLocations(latLngs, position, outDistances);
        // When the engine returns null, the result still has one entry per input, each (-1, -1);
        // Arrays.fill puts the same Point instance in every slot.
        if (ret == null) {
            ret = new Point[latLngs.length];
            Arrays.fill(ret, new Point(-1, -1));
        }
        return ret;
    }
}
