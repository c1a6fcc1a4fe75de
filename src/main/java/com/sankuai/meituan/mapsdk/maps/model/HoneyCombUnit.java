/*
 * Groups one honeycomb cell's center, intensity and weighted nodes, all fixed at construction.
 */
package com.sankuai.meituan.mapsdk.maps.model;

public final class HoneyCombUnit {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8150415703925358131L);
    }

    public final LatLng center;
    public final double intensity;
    /**
     * The final modifier fixes only the reference, so the array is shared with the caller and
     * getNodes returns that same array, whose elements can still be changed.
     */
    public final WeightedLatLng[] nodes;

    public HoneyCombUnit(LatLng center, double intensity, WeightedLatLng[] nodes) {
        this.center = center;
        this.intensity = intensity;
        this.nodes = nodes;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getIntensity() {
        return intensity;
    }

    public WeightedLatLng[] getNodes() {
        return nodes;
    }
}
