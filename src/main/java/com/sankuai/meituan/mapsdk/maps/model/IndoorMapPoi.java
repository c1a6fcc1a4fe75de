/*
 * Extends MapPoi with building id and name, and fills the inherited floor field. It is built
 * either without coordinates, or with the latitude, longitude and name passed to the parent.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * 室内图POI数据
 */
public class IndoorMapPoi extends MapPoi {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6610843245446663117L);
    }

    public String buildingId;
    public String buildingName;

    /**
     * Calls MapPoi's no-argument constructor implicitly, so coordinates and name keep whatever
     * that constructor sets.
     */
    public IndoorMapPoi(String buildingId, String buildingName, String floor) {
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.floor = floor;
    }

    public IndoorMapPoi(String buildingId, String buildingName, String floor, double latitude, double longitude,
                        String name) {
        super(latitude, longitude, name);
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.floor = floor;
    }

    public String getBuildingId() {
        return this.buildingId;
    }

    public String getBuildingName() {
        return this.buildingName;
    }

    @Override
    public String toString() {
        // For example, ids "B1", "Mall", floor "F2" and name "Cafe" give "B1-Mall-F2-Cafe". A null
        // field prints as "null".
        return this.buildingId + "-" + this.buildingName + "-" + this.floor + '-' + this.name;
    }
}
