/*
 * A polygon is described here as a mutable builder: outline points, holes, fill, stroke and
 * placement flags. The points and holes lists are created empty, live for the whole object and are
 * only ever appended to, so repeated add calls accumulate and nothing in this class removes
 * entries. Every setter returns this, and the getters return stored values, including the live
 * lists.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Describes a polygon: outline points, holes, fill (color or texture), stroke, level, z-index, visibility. */
public class PolygonOptions extends OverlayOptions {
    /**
     * The lists are final and never replaced, which guarantees getPoints and getHoles never return
     * null.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final List<HoleOptions> holes = new ArrayList<>();
    /**
     * The fill color and stroke color are ARGB ints. The fill texture starts null, and setting it
     * leaves the fill color unchanged.
     */
    private int fillColor = 0x55000000;
    private BitmapDescriptor fillTexture;
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 1f;
    /**
     * The dash array is kept by reference, so later edits to the caller's array change the stored
     * pattern.
     */
    private int[] dashArray;
    private int level;
    /**
     * Clicking is off by default here, while MarkerOptions defaults to clickable.
     */
    private boolean clickable;
    private float zIndex;
    private boolean visible = true;

    /**
     * Null points are skipped silently, so a null never enters the outline.
     */
    public PolygonOptions add(LatLng point) {
        if (point != null) {
            points.add(point);
        }
        return this;
    }

    /**
     * Goes through add so nulls are dropped. Example: add(A), then addAll([B, null, C]), gives [A,
     * B, C]. A null iterable is ignored.
     */
    public PolygonOptions addAll(Iterable<LatLng> list) {
        if (list != null) {
            for (LatLng p : list) {
                add(p);
            }
        }
        return this;
    }

    /**
     * Holes are appended as-is, so a null entry inside the list is kept. Only a null list itself
     * is ignored.
     */
    public PolygonOptions addHoles(List<HoleOptions> list) {
        if (list != null) {
            holes.addAll(list);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions fillTexture(BitmapDescriptor texture) {
        this.fillTexture = texture;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /** Dash and gap lengths of the stroke; null or {0, 0} for a solid stroke. */
    public PolygonOptions dashArray(int[] dashArray) {
        this.dashArray = dashArray;
        return this;
    }

    public PolygonOptions level(int level) {
        this.level = level;
        return this;
    }

    public PolygonOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Returns the live list, so a caller's changes to it alter the outline directly.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public List<HoleOptions> getHoles() {
        return holes;
    }

    public int getFillColor() {
        return fillColor;
    }

    public BitmapDescriptor getFillTexture() {
        return fillTexture;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int[] getDashArray() {
        return dashArray;
    }

    public int getLevel() {
        return level;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
