/*
 * Turns a CameraUpdateMessage that asks to fit a LatLngBounds into the view into a CameraPosition,
 * using the MapRenderer's bounds fitting with the message's padding. computeCamera picks the path
 * by update type: NEW_LATLNG_BOUNDS and NEW_LATLNG_BOUNDS_RECT go through boundsCamera, and
 * NEW_LATLNG_BOUNDS_WITH_PIXEL goes through boundsPixelCamera. Any null result falls back to the
 * renderer's current camera. boundsCamera keeps the fitted zoom, bearing and tilt but recenters on
 * the projected midpoint of the corners. boundsPixelCamera widens the padding so the bounds fit a
 * centered box of the requested pixel size.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

/**
 * Computes the camera position for camera updates that fit a LatLngBounds into the map.
 */
public class BoundsCameraUpdate {

    public CameraUpdateMessage updateMessage;

    public BoundsCameraUpdate(CameraUpdateMessage updateMessage) {
        this.updateMessage = updateMessage;
    }

    /**
     * Update types outside the three bounds types also end in the fallback below, so they yield
     * the current camera rather than a new one.
     */
    public CameraPosition computeCamera(MapRenderer mapRenderer) {
        CameraPosition cameraPosition = null;
        CameraUpdateMessage.CameraUpdateType updateType = updateMessage.type;
        if (updateType == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS
                || updateType == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_RECT) {
            cameraPosition = boundsCamera(mapRenderer, true);
        } else if (updateType == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_WITH_PIXEL) {
            cameraPosition = boundsPixelCamera(mapRenderer);
        }
        // Null from either helper becomes the renderer's current camera, so a failed fit leaves
        // the view where it is.
        return cameraPosition == null ? mapRenderer.getCameraPosition() : cameraPosition;
    }

    public final CameraPosition boundsCamera(MapRenderer mapRenderer, boolean animated) {
        final LatLngBounds latLngBounds = updateMessage.latLngBounds;
        // Padding is passed as left, top, right, bottom, the same order boundsPixelCamera uses.
        int[] padding = new int[]{updateMessage.paddingLeft, updateMessage.paddingTop,
                updateMessage.paddingRight, updateMessage.paddingBottom};
        // Only zoom, bearing and tilt of this result are kept; its target is replaced by the
        // midpoint computed below.
        CameraPosition cp = mapRenderer.cameraForLatLngBounds(latLngBounds, padding, animated);
        if (cp != null && latLngBounds != null && latLngBounds.northeast != null
                && latLngBounds.southwest != null) {
            // Target is the midpoint of the bounds' corners in projected coordinates
            PointD ne = mapRenderer.projectLatLng(latLngBounds.northeast);
            PointD sw = mapRenderer.projectLatLng(latLngBounds.southwest);
            if (ne == null || sw == null) return null;
            // The corners are averaged in projected space, not in degrees; e.g. ne at (300, 100)
            // and sw at (100, 500) give (200, 300), which is then unprojected.
            LatLng target = mapRenderer.unprojectPoint(new PointD((ne.x + sw.x) / 2, (ne.y + sw.y) / 2));
            // A failed projection or unprojection returns null, which computeCamera turns into the
            // current camera.
            if (target == null) return null;
            return new CameraPosition.Builder()
                    .target(target).zoom(cp.zoom)
                    .bearing(cp.bearing).tilt(cp.tilt)
                    .build();
        } else {
            // Reached when the renderer gives no camera or either corner of the bounds is missing.
            return null;
        }
    }

    public final CameraPosition boundsPixelCamera(MapRenderer mapRenderer) {
        int width = updateMessage.width;
        int height = updateMessage.height;
        int mapWidth = mapRenderer.getMapWidth();
        int mapHeight = mapRenderer.getMapHeight();
        CameraPosition cameraPosition;
        // The box is used only when both sides are positive and strictly smaller than the map;
        // otherwise the plain padding path below runs.
        if (width > 0 && height > 0 && width < mapWidth && height < mapHeight) {
            // For a 1080x1920 map and a 600x800 box, widthExtra is 240 and heightExtra is 560,
            // added to each side. Integer division drops an odd leftover pixel.
            int widthExtra = (mapWidth - width) / 2;
            int heightExtra = (mapHeight - height) / 2;
            int[] newPadding = new int[]{
                    updateMessage.paddingLeft + widthExtra,
                    updateMessage.paddingTop + heightExtra,
                    updateMessage.paddingRight + widthExtra,
                    updateMessage.paddingBottom + heightExtra,
            };
            cameraPosition = mapRenderer.cameraForLatLngBounds(updateMessage.latLngBounds, newPadding, false);
        } else {
            cameraPosition = mapRenderer.cameraForLatLngBounds(updateMessage.latLngBounds,
                    new int[]{updateMessage.paddingLeft, updateMessage.paddingTop,
                            updateMessage.paddingRight, updateMessage.paddingBottom},
                    false);
        }
        // Unlike boundsCamera, the target is not recentered, and a null result is left for
        // computeCamera to replace.
        return cameraPosition;

    }
}
