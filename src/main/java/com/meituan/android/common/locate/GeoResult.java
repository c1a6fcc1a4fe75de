/*
 * A plain holder that GeoDecoder.decode fills through its setters; the fields are also public for
 * direct reads.
 */
package com.meituan.android.common.locate;

/**
 * The city a location was resolved to; a city id of -1 means none.
 */
public class GeoResult {
    /**
     * Stays -1 until set, and decode also writes -1 when the service sends no id.
     */
    public int cityId = -1;
    public String city;
    public String district;
    public String detail;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
