/*
 * Chained options for a ground overlay: each setter stores one value and returns this, and the
 * getters hand the values back to whatever creates the overlay. Only transparency is checked.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Describes a ground overlay: an image stretched over geographic bounds, its transparency, z-index and visibility. */
public class GroundOverlayOptions extends OverlayOptions {
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    /**
     * Defaults to 0, which means a fully opaque image.
     */
    private float transparency;
    private float zIndex;
    private boolean visible = true;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /** 0 opaque .. 1 invisible. */
    public GroundOverlayOptions transparency(float transparency) {
        // Clamps into 0..1, so 1.5 becomes 1 and -0.2 becomes 0. NaN passes through Math.min and
        // Math.max unchanged.
        this.transparency = Math.max(0f, Math.min(1f, transparency));
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getTransparency() {
        return transparency;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
