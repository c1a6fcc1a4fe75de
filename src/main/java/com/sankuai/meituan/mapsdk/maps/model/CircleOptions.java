/*
 * Mutable builder for a circle: each setter replaces one field and returns this, the getters read
 * the fields back, and no value is checked.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Describes a circle: center, radius in metres, fill and stroke, level, z-index, visibility. */
public class CircleOptions extends OverlayOptions {
    private LatLng center;
    /**
     * Until set, radius is 0 and center is null.
     */
    private double radius;
    /**
     * The default fill has alpha 0x55 (85 of 255, about a third opaque) over black; the stroke
     * defaults to opaque black with width 1.
     */
    private int fillColor = 0x55000000;
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 1f;
    private int level;
    /**
     * level and zIndex default to 0, and visible defaults to true.
     */
    private float zIndex;
    private boolean visible = true;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /**
     * Any double is stored, including negative or NaN values.
     */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions level(int level) {
        this.level = level;
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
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
