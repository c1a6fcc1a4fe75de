/*
 * Immutable point for search requests and results, with a query form that puts longitude first.
 */
package com.sankuai.meituan.mapsdk.search.core;

/** A point of a search request, in degrees. */
public class LatLngPoint {
    private final double latitude;
    private final double longitude;

    public LatLngPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** "longitude,latitude" as the map API takes it. */
    public String toQueryString() {
        // Lat 39.9, lng 116.4 gives "116.4,39.9"; GeocodeSearch reads answers back in this order.
        return longitude + "," + latitude;
    }
}
