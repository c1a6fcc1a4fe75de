/*
 * A polyline is described here as a mutable builder. Points accumulate in one final list that is
 * never cleared, and null points are dropped on entry. The setters return this for chaining, and
 * the getters return stored values, including the live point list.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Describes a polyline: points, width, color, global id, z-index and visibility. */
public class PolylineOptions extends OverlayOptions {
    /**
     * The list is created once and only appended to, so getPoints is never null. Calling addAll
     * twice appends both batches.
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * The width defaults to 10 and the color to the packed ARGB int 0xFF000000. Neither value is
     * checked when set.
     */
    private float width = 10f;
    private int color = 0xFF000000;
    /**
     * The global id stays null until set, and nothing here prevents an empty or repeated id.
     */
    private String globalId;
    private float zIndex;
    private boolean visible = true;

    public PolylineOptions add(LatLng point) {
        if (point != null) {
            points.add(point);
        }
        return this;
    }

    /**
     * Each element goes through add, so nulls inside the iterable are skipped, and a null iterable
     * does nothing.
     */
    public PolylineOptions addAll(Iterable<LatLng> list) {
        if (list != null) {
            for (LatLng p : list) {
                add(p);
            }
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** A global id lets the map hand back the same polyline for the same id. */
    public PolylineOptions globalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public String getGlobalId() {
        return globalId;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
