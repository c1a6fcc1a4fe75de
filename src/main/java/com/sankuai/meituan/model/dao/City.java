/*
 * Data holder for one city entry: identity, names, coordinates, flags, time offsets and district.
 * Every field is a boxed type, so a value missing from the stored JSON stays null rather than zero
 * or false. The getters only return the public fields as they are.
 */
package com.sankuai.meituan.model.dao;

/**
 * One city of the city list, as CityController keeps it (stored as JSON by its field names).
 */
public class City {
    /**
     * Boxed, like every field here: unboxing getId() into a long throws NullPointerException when
     * the id is absent, so callers check for null first.
     */
    public Long id;
    public String name;
    public String pinyin;
    public String rank;
    public String divisionStr;
    public Double latitude;
    public Double longitude;
    public Boolean isOpen;
    public Boolean isOversea;
    public Boolean isDomestic;
    public Integer rawOffset;
    public Integer destinationOffset;
    public Integer standardOffset;
    public Long districtId;
    public String districtName;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getRank() {
        return rank;
    }

    public String getDivisionStr() {
        return divisionStr;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public Boolean getIsOversea() {
        return isOversea;
    }

    public Boolean getIsDomestic() {
        return isDomestic;
    }

    public Integer getRawOffset() {
        return rawOffset;
    }

    public Integer getDestinationOffset() {
        return destinationOffset;
    }

    public Integer getStandardOffset() {
        return standardOffset;
    }

    public Long getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }
}
