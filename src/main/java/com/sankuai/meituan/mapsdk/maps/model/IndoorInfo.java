/*
 * Pairs a building id with a floor name. Both fields are public and can change after construction.
 */
package com.sankuai.meituan.mapsdk.maps.model;

public class IndoorInfo {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3634063138825697193L);
    }

    public String buildingId;
    public String floorName;

    public IndoorInfo(String buildingID, String floorName) {
        this.buildingId = buildingID;
        this.floorName = floorName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getFloorName() {
        return floorName;
    }
}
