/*
 * Mutable point of interest whose fields are all public.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** A point of interest on the base map: position, name and floor (indoor). */
public class MapPoi {
    public double latitude;
    public double longitude;
    public String name;
    public String floor;

    public MapPoi() {
    }

    public MapPoi(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    public LatLng getPosition() {
        // Builds a new LatLng on each call, so latitude is clamped and longitude wrapped at that
        // point. The stored fields stay unchanged.
        return new LatLng(latitude, longitude);
    }

    public String getName() {
        return name;
    }

    public String getFloor() {
        return floor;
    }
}
