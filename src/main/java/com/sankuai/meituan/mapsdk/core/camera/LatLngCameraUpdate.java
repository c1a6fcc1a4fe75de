/*
 * Builds camera positions for updates that either jump to a given CameraPosition or center the map
 * on a LatLng. computeCamera returns the message's own position for the two camera-position types,
 * builds one through latLngCamera for NEW_LATLNG and NEW_LATLNG_ZOOM, and returns null for every
 * other type. latLngCamera takes bearing and tilt from the renderer's current camera.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class LatLngCameraUpdate {

    public CameraUpdateMessage updateMessage;

    public LatLngCameraUpdate(CameraUpdateMessage updateMessage) {
        this.updateMessage = updateMessage;
    }

    public CameraPosition computeCamera(@NonNull MapRenderer mapRenderer) {
        CameraPosition cameraPosition = null;
        CameraUpdateMessage.CameraUpdateType updateType = updateMessage.type;
        if (updateType == CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION ||
                updateType == CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION_WITH_PADDING) {
            cameraPosition = getCameraPosition();
        } else if (updateType == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG ||
                updateType == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_ZOOM) {
            cameraPosition = latLngCamera(mapRenderer);
        }
        // No fallback to the current camera here; callers get null for unhandled types or a
        // missing target.
        return cameraPosition;
    }

    /**
     * NEW_LATLNG:
     * 移动到指定地理坐标图面中心
     * NEW_LATLNG_ZOOM:
     * 移动到指定地理坐标图面中心，比例尺为指定级别
     *
     * @param mapRenderer renderer for map
     * @return camera position
     */
    public final CameraPosition latLngCamera(MapRenderer mapRenderer) {
        LatLng latLng = updateMessage.latLng;
        // Without a target there is nothing to center on, so null is returned.
        if (latLng == null) return null;
        float zoom = updateMessage.zoom;
        float bearing = 0.0f;
        float tilt = 0.0f;
        CameraPosition cp = mapRenderer.getCameraPosition();
        if (cp != null) {
            // A zoom of zero or less means keep the current zoom; e.g. message zoom 0 with current
            // zoom 14.5 gives 14.5. This is how NEW_LATLNG keeps the scale.
            if (zoom <= 0) {
                zoom = cp.zoom;
            }
            tilt = cp.tilt;
            bearing = cp.bearing;
        } else {
            // With no current camera, zoom is forced to 10 even if the message gave a positive
            // zoom, and bearing and tilt stay 0.
            zoom = 10;
            LogUtil.w("cameraPosition is null in changeLatLng");
        }
        return new CameraPosition.Builder()
                .target(latLng).zoom(zoom).bearing(bearing).tilt(tilt)
                .build();
    }

    public final CameraPosition getCameraPosition() {
        // Returns the message's position as is, so NEW_CAMERA_POSITION_WITH_PADDING padding fields
        // are not applied here.
        return updateMessage.cameraPosition;
    }
}
