/*
 * Pairs a point with a heat-map intensity, held in public final fields that the getters also
 * return.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** A heat-map point with its intensity (default 1). */
public class WeightedLatLng {
    public static final double DEFAULT_INTENSITY = 1.0;

    public final LatLng latLng;
    public final double intensity;

    public WeightedLatLng(LatLng latLng) {
        this(latLng, DEFAULT_INTENSITY);
    }

    /** A negative intensity is taken as the default. */
    public WeightedLatLng(LatLng latLng, double intensity) {
        this.latLng = latLng;
        // Zero is kept as zero, while -0.5 becomes 1.0; NaN fails the >= test and also becomes
        // 1.0.
        this.intensity = intensity >= 0 ? intensity : DEFAULT_INTENSITY;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public double getIntensity() {
        return intensity;
    }
}
