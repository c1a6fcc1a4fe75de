/*
 * Chained options for a heat layer: the setters return this, and the getters expose the stored
 * values.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Describes a heat map layer: weighted points, radius in pixels, z-index and visibility. */
public class HeatOverlayOptions extends OverlayOptions {
    /**
     * This list belongs to the options. weightedData copies the caller's points into it and does
     * not keep the caller's list.
     */
    private final List<WeightedLatLng> weightedData = new ArrayList<>();
    /**
     * Used when radius is never called; no range is enforced on the value.
     */
    private int radius = 30;
    private float zIndex;
    private boolean visible = true;

    public HeatOverlayOptions weightedData(List<WeightedLatLng> data) {
        // Clearing first makes each call replace the earlier data. A null argument leaves the list
        // empty.
        weightedData.clear();
        if (data != null) {
            weightedData.addAll(data);
        }
        return this;
    }

    public HeatOverlayOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public HeatOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public HeatOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes these options.
     */
    public List<WeightedLatLng> getWeightedData() {
        return weightedData;
    }

    public int getRadius() {
        return radius;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
