/*
 * Fixed geometry plus chainable style for an arc. The constructor chooses the shape: the
 * pass-point form leaves angle as NaN, and the angle form leaves passPoint null. Readers tell the
 * two forms apart by those markers. Style setters return this and store any value without checks.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Describes an arc: from start to end either through a pass point or bulging by an angle in
 * degrees; stroke, level, z-index, visibility.
 */
public class ArcOptions extends OverlayOptions {
    private final LatLng startPoint;
    private final LatLng passPoint;
    private final LatLng endPoint;
    private final float angle;
    /**
     * Defaults are stroke width 1 in opaque black, level and zIndex 0, and visible.
     */
    private float strokeWidth = 1f;
    private int strokeColor = 0xFF000000;
    private int level;
    private float zIndex;
    private boolean visible = true;

    public ArcOptions(LatLng startPoint, LatLng passPoint, LatLng endPoint) {
        this.startPoint = startPoint;
        this.passPoint = passPoint;
        this.endPoint = endPoint;
        // NaN marks the pass-point form. Test it with Float.isNaN, since angle == Float.NaN is
        // always false.
        this.angle = Float.NaN;
    }

    public ArcOptions(LatLng startPoint, LatLng endPoint, float angle) {
        this.startPoint = startPoint;
        this.passPoint = null;
        this.endPoint = endPoint;
        this.angle = angle;
    }

    /**
     * For example, new ArcOptions(a, b, 30f).strokeWidth(4f).zIndex(2f) gives an angle arc with
     * passPoint null, width 4 and z-index 2.
     */
    public ArcOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public ArcOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public ArcOptions level(int level) {
        this.level = level;
        return this;
    }

    public ArcOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ArcOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    /** Null for an arc given by an angle. */
    public LatLng getPassPoint() {
        return passPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    /** NaN for an arc given by a pass point. */
    public float getAngle() {
        return angle;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getLevel() {
        return level;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
