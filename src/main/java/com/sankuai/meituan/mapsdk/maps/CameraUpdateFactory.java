/*
 * Builds each CameraUpdate by creating a new CameraUpdateMessage of one type and filling only the
 * fields that type uses; every other field keeps its Java default of 0 or null. This factory never
 * makes NEW_CAMERA_POSITION_WITH_PADDING, NEW_LATLNG_BOUNDS_RECT or NEW_LATLNG_BOUNDS_WITH_PIXEL
 * messages; those come only from the message's public constructor.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/** Makes camera updates. */
public final class CameraUpdateFactory {
    /**
     * Only static helpers; no instances can be made.
     */
    private CameraUpdateFactory() {
    }

    private static CameraUpdate of(CameraUpdateMessage m) {
        return new CameraUpdate(m);
    }

    public static CameraUpdate zoomIn() {
        return of(new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.ZOOM_IN));
    }

    public static CameraUpdate zoomOut() {
        return of(new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.ZOOM_OUT));
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdateMessage m = new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.ZOOM_TO);
        m.zoom = zoom;
        return of(m);
    }

    /**
     * The focus point is stored as given, null included; no default focus is filled in here.
     */
    public static CameraUpdate zoomBy(float amount, Point focus) {
        CameraUpdateMessage m = new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.ZOOM_BY);
        m.zoomAmount = amount;
        m.focus = focus;
        return of(m);
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        CameraUpdateMessage m = new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.SCROLL_BY);
        m.xPixel = xPixel;
        m.yPixel = yPixel;
        return of(m);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdateMessage m = new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION);
        m.cameraPosition = position;
        return of(m);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdateMessage m = new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.NEW_LATLNG);
        m.latLng = latLng;
        return of(m);
    }

    /**
     * Sets both the target and the zoom in one message, where newLatLng leaves zoom at 0.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdateMessage m = new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_ZOOM);
        m.latLng = latLng;
        m.zoom = zoom;
        return of(m);
    }

    /**
     * One padding value fills all four sides, e.g. padding 40 gives left, top, right and bottom of
     * 40; width and height stay 0.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdateMessage m = new CameraUpdateMessage(CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS);
        m.latLngBounds = bounds;
        m.paddingLeft = m.paddingTop = m.paddingRight = m.paddingBottom = padding;
        return of(m);
    }
}
