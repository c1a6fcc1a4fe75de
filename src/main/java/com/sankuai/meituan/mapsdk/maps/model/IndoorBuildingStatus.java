/*
 * IndoorBuilding.getStatus returns one of these, or null when there is no engine building.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Display state of an indoor building. */
public enum IndoorBuildingStatus {
    INDOOR_STATUS_UNKNOWN,
    INDOOR_STATUS_NORMAL,
    INDOOR_STATUS_OVERVIEW_DEFAULT,
    INDOOR_STATUS_OVERVIEW_SELECTED
}
