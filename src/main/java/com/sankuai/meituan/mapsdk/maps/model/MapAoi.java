/*
 * Plain data holder with public, mutable fields. The getters return whatever was last assigned,
 * which is null after the no-argument constructor.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** An area of interest on the base map: id, name and center. */
public class MapAoi {
    public String id;
    public String name;
    public LatLng center;

    public MapAoi() {
    }

    public MapAoi(String id, String name, LatLng center) {
        this.id = id;
        this.name = name;
        this.center = center;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LatLng getCenter() {
        return center;
    }
}
