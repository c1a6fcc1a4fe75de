/*
 * Position and motion readings that a location source must supply to the map.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** A location the map shows as the user's position. */
public interface MapLocation {
    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getBearing();

    float getSpeed();

    double getAltitude();
}
