/*
 * Carries a camera update as a type tag plus public, mutable fields; the fields that matter depend
 * on the type, as CameraUpdateFactory fills them.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/** The data of one camera update; the engines read the fields that its type uses. */
public class CameraUpdateMessage {
    /**
     * Order matters: getType reports each constant's position, so inserting or moving a constant
     * renumbers every type after it.
     */
    public enum CameraUpdateType {
        NEW_CAMERA_POSITION,
        NEW_CAMERA_POSITION_WITH_PADDING,
        NEW_LATLNG,
        NEW_LATLNG_ZOOM,
        NEW_LATLNG_BOUNDS,
        NEW_LATLNG_BOUNDS_RECT,
        NEW_LATLNG_BOUNDS_WITH_PIXEL,
        SCROLL_BY,
        ZOOM_IN,
        ZOOM_OUT,
        ZOOM_BY,
        ZOOM_TO
    }

    public CameraUpdateType type;
    public CameraPosition cameraPosition;
    public LatLng latLng;
    public LatLngBounds latLngBounds;
    public float zoom;
    public float zoomAmount;
    public Point focus;
    public float xPixel;
    public float yPixel;
    public int width;
    public int height;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public CameraUpdateMessage(CameraUpdateType type) {
        this.type = type;
    }

    /** The type as the engine numbers it (its ordinal). */
    public int getType() {
        // For example NEW_CAMERA_POSITION gives 0, ZOOM_TO gives 11, and a null type gives -1.
        return type == null ? -1 : type.ordinal();
    }
}
