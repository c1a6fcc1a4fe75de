/*
 * Holds a reverse-geocoded address as public, mutable string fields, each with a getter that
 * returns the field as it stands. Nothing here parses, validates or defaults a value, so any field
 * left unset reads as null and callers must null-check each one. Names and codes are stored side
 * by side, and nothing keeps them in step.
 */
package com.meituan.android.common.locate.model;

/** Reverse-geocoded address of a location. */
public class MTAddress {
    public String country;
    public String province;
    /**
     * The code fields (provinceCode, citycode, adcode, towncode) are strings, so they keep exactly
     * the characters they were given, leading zeros included.
     */
    public String provinceCode;
    public String city;
    public String citycode;
    public String district;
    public String simpleDistrict;
    public String adcode;
    public String township;
    public String towncode;
    public String detail;
    public String detailTypeName;
    /**
     * formattedDetail and its Id and Type fields are filled separately from detail, and nothing
     * links the two groups.
     */
    public String formattedDetail;
    public String formattedDetailId;
    public String formattedDetailType;
    public String addressText;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCity() {
        return city;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getDistrict() {
        return district;
    }

    public String getSimpleDistrict() {
        return simpleDistrict;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getTownship() {
        return township;
    }

    public String getTowncode() {
        return towncode;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailTypeName() {
        return detailTypeName;
    }

    public String getFormattedDetail() {
        return formattedDetail;
    }

    public String getFormattedDetailId() {
        return formattedDetailId;
    }

    public String getFormattedDetailType() {
        return formattedDetailType;
    }

    public String getAddressText() {
        return addressText;
    }
}
