/*
 * Handles SCROLL_BY by moving the map center a pixel offset across the screen. It converts the
 * current target to a screen point, adds xPixel and yPixel, and converts the result back to a
 * LatLng as the new target. Zoom, bearing and tilt come from the renderer's current values. A
 * MapConfig flag picks between a double-precision screen conversion that is null-checked and an
 * integer Point conversion.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import android.graphics.Point;
import android.graphics.PointF;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

public class ScrollCameraUpdate {

    public CameraUpdateMessage updateMessage;

    public ScrollCameraUpdate(CameraUpdateMessage updateMessage) {
        this.updateMessage = updateMessage;
    }

    public CameraPosition computeCamera(MapRenderer mapRenderer) {
        CameraPosition cameraPosition = null;
        CameraUpdateMessage.CameraUpdateType updateType = updateMessage.type;
        // Any other update type yields null.
        if (updateType == CameraUpdateMessage.CameraUpdateType.SCROLL_BY) {
            cameraPosition = scrollCamera(mapRenderer);
        }
        return cameraPosition;
    }

    public final CameraPosition scrollCamera(MapRenderer mapRenderer) {
        PointF focus;
        //将地图真实的地理坐标系反算出映射的像素坐标系计算
        CameraPosition currentPosition = mapRenderer.getCameraPosition();
        if (currentPosition == null) {
            return null;
        }
        // The flag is queried with an empty-string key and decides which screen conversion is
        // used.
        if (MapConfig.isMergeCameraChangeEnabled("")) {
            LatLng cameraCenter = currentPosition.target;
            PointD screenPoint = mapRenderer.getScreenCoordinateDByLatLng(cameraCenter);
            if (screenPoint != null) {
                focus = new PointF((float) screenPoint.x, (float) screenPoint.y);
            } else {
                // If the center cannot be mapped to the screen, the scroll is abandoned and null
                // is returned.
                return null;
            }
        } else {
            Point screenPoint = mapRenderer.getScreenCoordinateByLatLng(currentPosition.target);
            focus = new PointF(screenPoint.x, screenPoint.y);
        }
        // The shifted point becomes the new center; e.g. target at (540, 960) with xPixel 100 and
        // yPixel -50 gives (640, 910).
        focus.x += updateMessage.xPixel;
        focus.y += updateMessage.yPixel;
        LatLng latLng = mapRenderer.getLatLngByScreenCoordinate(focus);
        if (latLng == null) {
            // If the shifted point cannot be mapped back, the renderer's current center is used,
            // so the scroll has no effect on the target.
            latLng = mapRenderer.getCenter();
        }
        return new CameraPosition.Builder()
                .target(latLng)
                .bearing(Double.valueOf(mapRenderer.getBearing()).floatValue())
                .tilt(Double.valueOf(mapRenderer.getPitch()).floatValue())
                .zoom(Double.valueOf(mapRenderer.getZoom()).floatValue())
                .build();
    }

}
