/*
 * Computes camera positions for the four zoom update types from the renderer's current camera.
 * ZOOM_IN and ZOOM_OUT shift the current zoom by one, ZOOM_BY adds the message's zoomAmount, and
 * ZOOM_TO sets the message's zoom directly. Each built position has NaN bearing and tilt. Its
 * target is null unless a MapConfig flag is on or, for ZOOM_BY, a focus point is given. The flag
 * is read once per computeCamera call and passed to each helper, so one update sees a single
 * value.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import android.graphics.Point;
import android.graphics.PointF;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Computes the camera position for zoom camera updates.
 */
public class ZoomCameraUpdate {

    public CameraUpdateMessage updateMessage;

    public ZoomCameraUpdate(CameraUpdateMessage updateMessage) {
        this.updateMessage = updateMessage;
    }

    public CameraPosition computeCamera(MapRenderer mapRenderer) {
        // Read once here so that every helper in this call sees the same setting.
        boolean useScreenLatLng = MapConfig.isMergeCameraChangeEnabled("");
        CameraPosition cameraPosition = null;
        CameraUpdateMessage.CameraUpdateType updateType = updateMessage.type;
        if (updateType == CameraUpdateMessage.CameraUpdateType.ZOOM_IN) {
            cameraPosition = zoomInCamera(mapRenderer, useScreenLatLng);
        } else if (updateType == CameraUpdateMessage.CameraUpdateType.ZOOM_OUT) {
            cameraPosition = zoomOutCamera(mapRenderer, useScreenLatLng);
        } else if (updateType == CameraUpdateMessage.CameraUpdateType.ZOOM_BY) {
            cameraPosition = zoomByCamera(mapRenderer, useScreenLatLng);
        } else if (updateType == CameraUpdateMessage.CameraUpdateType.ZOOM_TO) {
            cameraPosition = zoomToCamera(mapRenderer, useScreenLatLng);
        }
        // Types other than the four zoom types yield null.
        return cameraPosition;
    }

    public final CameraPosition zoomInCamera(MapRenderer mapRenderer, boolean useScreenLatLng) {
        CameraPosition cameraPosition = mapRenderer.getCameraPosition();
        // The first three helpers return null when the renderer has no current camera; only
        // zoomToCamera still builds a position.
        if (cameraPosition != null) {
            // With the flag off, the target is left null and only the zoom changes.
            LatLng newLatLng = useScreenLatLng ? cameraPosition.target : null;
            // No clamping is done here; e.g. zoom 12.3 becomes 13.3 whatever the map's limits are.
            cameraPosition = new CameraPosition.Builder()
                    .target(newLatLng)
                    .bearing(Float.NaN)
                    .tilt(Float.NaN)
                    .zoom(cameraPosition.zoom + 1.0f)
                    .build();
        }
        return cameraPosition;
    }

    public final CameraPosition zoomOutCamera(MapRenderer mapRenderer, boolean useScreenLatLng) {
        CameraPosition cameraPosition = mapRenderer.getCameraPosition();
        if (cameraPosition != null) {
            LatLng newLatLng = useScreenLatLng ? cameraPosition.target : null;
            // Mirrors zoomInCamera with the zoom lowered by one; e.g. 12.3 becomes 11.3.
            cameraPosition = new CameraPosition.Builder()
                    .target(newLatLng)
                    .bearing(Float.NaN)
                    .tilt(Float.NaN)
                    .zoom(cameraPosition.zoom - 1.0f)
                    .build();
        }
        return cameraPosition;
    }

    public final CameraPosition zoomByCamera(MapRenderer mapRenderer, boolean useScreenLatLng) {
        CameraPosition cameraPosition = mapRenderer.getCameraPosition();
        if (cameraPosition != null) {
            Point focus = updateMessage.focus;
            // A focus point is mapped from screen to LatLng and may be null if the renderer cannot
            // map it. Without a focus, the current target is used.
            LatLng newLatLng = focus != null
                    ? mapRenderer.getLatLngByScreenCoordinate(new PointF(focus.x, focus.y))
                    : cameraPosition.target;
            // A focus keeps its LatLng whatever the flag says. With no focus and the flag off, the
            // target becomes null.
            newLatLng = useScreenLatLng || (focus != null) ? newLatLng : null;
            // The zoom is relative; e.g. zoomAmount -2 at zoom 15 gives 13.
            cameraPosition = new CameraPosition.Builder()
                    .target(newLatLng)
                    .bearing(Float.NaN)
                    .tilt(Float.NaN)
                    .zoom(cameraPosition.zoom + updateMessage.zoomAmount)
                    .build();
        }
        return cameraPosition;
    }

    public final CameraPosition zoomToCamera(MapRenderer mapRenderer, boolean useScreenLatLng) {
        CameraPosition cameraPosition = mapRenderer.getCameraPosition();
        // Unlike the other helpers this one builds a position even without a current camera, with
        // a null target in that case.
        LatLng newLatLng = cameraPosition != null ? cameraPosition.target : null;
        newLatLng = useScreenLatLng ? newLatLng : null;
        // The message's zoom is used as given, with no check against the current zoom.
        return new CameraPosition.Builder()
                .target(newLatLng)
                .bearing(Float.NaN)
                .tilt(Float.NaN)
                .zoom(updateMessage.zoom)
                .build();
    }
}
