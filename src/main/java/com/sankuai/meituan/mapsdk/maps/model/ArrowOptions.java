/*
 * Builds an arrow-line description by chaining: addAll appends points, the other setters each
 * replace one style value, and the getters expose the result.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Describes an arrow line: points, width, fill and outline colors, z-index and visibility. */
public class ArrowOptions extends OverlayOptions {
    /**
     * Grown only by addAll. getPoints returns this live list, so changes made through it show up
     * here.
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Width defaults to 10, and zIndex and visible default to 0 and true unless changed.
     */
    private float width = 10f;
    private int color = 0xFF2E7DF6;
    /**
     * The default outline is opaque white.
     */
    private int outlineColor = 0xFFFFFFFF;
    private float zIndex;
    private boolean visible = true;

    /**
     * A null iterable adds nothing and null elements are skipped. Repeated calls append, so adding
     * [p1, null, p2] and then [p3] leaves p1, p2, p3.
     */
    public ArrowOptions addAll(Iterable<LatLng> list) {
        if (list != null) {
            for (LatLng p : list) {
                if (p != null) {
                    points.add(p);
                }
            }
        }
        return this;
    }

    public ArrowOptions width(float width) {
        this.width = width;
        return this;
    }

    public ArrowOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArrowOptions outlineColor(int color) {
        this.outlineColor = color;
        return this;
    }

    public ArrowOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ArrowOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
