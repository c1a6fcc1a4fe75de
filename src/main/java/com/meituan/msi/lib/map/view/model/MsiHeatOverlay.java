/*
 * Collects heat overlay settings through plain setters, then addToMap hands the weighted points
 * and radius to the map to create the overlay and keeps it so removeFromMap can take it off.
 * Changing the points or radius afterwards reaches the map only through another addToMap.
 */
package com.meituan.msi.lib.map.view.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.List;

/** Holds a heat overlay's settings until addToMap builds it on the map. */
public class MsiHeatOverlay implements IMsiMapElement {
    public final MTMap map;
    public List<WeightedLatLng> weightedData;
    /**
     * Defaults used when the call sets no value; alpha starts fully opaque and radius at 12.
     */
    public float alpha = 1f;
    public int radius = 12;
    public int[] colors;
    public float[] startPoints;
    /**
     * Null until addToMap, and null again after removeFromMap.
     */
    public HeatOverlay heatOverlay;

    public MsiHeatOverlay(MTMap map) {
        this.map = map;
    }

    public void weightedData(List<WeightedLatLng> weightedData) {
        this.weightedData = weightedData;
    }

    public void alpha(float alpha) {
        this.alpha = alpha;
    }

    public void radius(int radius) {
        this.radius = radius;
    }

    public void colors(int[] colors) {
        this.colors = colors;
    }

    public void startPoints(float[] startPoints) {
        this.startPoints = startPoints;
    }

    @Override
    public void addToMap() {
        heatOverlay = map.addHeatOverlay(new HeatOverlayOptions().weightedData(weightedData).radius(radius));
    }

    @Override
    public void removeFromMap() {
        if (heatOverlay != null) {
            heatOverlay.remove();
            // Clearing the reference makes a second removeFromMap do nothing and makes
            // getHeatOverlay return null.
            heatOverlay = null;
        }
    }

    public HeatOverlay getHeatOverlay() {
        return heatOverlay;
    }
}
