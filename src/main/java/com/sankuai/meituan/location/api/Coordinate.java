/*
 * Mutable latitude/longitude pair, returned by MTLocationManager.coordinateConvert; fields are
 * public and readable directly or through the getters.
 */
package com.sankuai.meituan.location.api;

public final class Coordinate {

    public double latitude;
    public double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
