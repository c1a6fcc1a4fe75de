/*
 * Holds one point of interest as public, mutable fields with plain getters, and nothing here
 * computes or checks a value. The numeric fields start at sentinels, so an unfilled POI can be
 * told apart from a real one. Every string field starts as null. The p-prefixed, main and building
 * fields are separate strings, and no link is kept between them.
 */
package com.meituan.android.common.locate.model;

/** Point of interest near a location (-1 / -1000 mark unknown values). */
public class POI {
    /**
     * -1 means no id was set, so test for a missing id against -1, not 0.
     */
    public long id = -1L;
    public String name;
    /**
     * Has no sentinel, so an unset weight reads as 0.0, the same as a real zero weight.
     */
    public double weight;
    public String type;
    /**
     * An unknown floor is -1000, so a check for it must compare with -1000, not with -1 or 0.
     */
    public int floor = -1000;
    public String location;
    /**
     * -1 marks an unknown distance, so code that sorts by distance must skip it or it sorts first.
     */
    public int distance = -1;
    public String mainId;
    public String mainName;
    public String mainKind;
    public String pNewTypeName;
    public String pId;
    public String mtid;
    public String dpid;
    public String pName;
    public String pType;
    public String pMtId;
    public String buildingMtId;
    public String bid;
    public String buildingId;
    public String mtidEncrypt;
    public String dpidEncrypt;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getWeight() {
        return weight;
    }

    public String getType() {
        return type;
    }

    public int getFloor() {
        return floor;
    }

    public String getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMainName() {
        return mainName;
    }

    public String getMainKind() {
        return mainKind;
    }

    public String getPNewTypeName() {
        return pNewTypeName;
    }

    public String getPId() {
        return pId;
    }

    public String getMtid() {
        return mtid;
    }

    public String getDpid() {
        return dpid;
    }

    public String getPName() {
        return pName;
    }

    public String getPType() {
        return pType;
    }

    public String getPMtId() {
        return pMtId;
    }

    public String getBuildingMtId() {
        return buildingMtId;
    }

    public String getBid() {
        return bid;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getMtidEncrypt() {
        return mtidEncrypt;
    }

    public String getDpidEncrypt() {
        return dpidEncrypt;
    }
}
