/*
 * Holds one entry of a reverse-geocoding answer, built by fromJson from an element of the
 * "regeocode" array; all fields are final strings set once.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import org.json.JSONObject;

/** One reverse-geocoding answer: address, administrative areas and the front-end city id. */
public class ReGeocode {
    private final String address;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String mtFrontCityId;

    public ReGeocode(String address, String country, String province, String city, String district, String township, String mtFrontCityId) {
        this.address = address;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.mtFrontCityId = mtFrontCityId;
    }

    public static ReGeocode fromJson(JSONObject o) {
        // The front city id comes from the "id" of a nested "mt_front_city" object when present,
        // otherwise from a flat "mt_front_city_id"; {"mt_front_city":{"id":"1"}} gives "1".
        JSONObject front = o.optJSONObject("mt_front_city");
        String frontId = front != null ? front.optString("id", "") : o.optString("mt_front_city_id", "");
        // Absent fields become empty strings, so for a missing key the getters return "" rather
        // than null.
        return new ReGeocode(o.optString("formatted_address", ""), o.optString("country", ""), o.optString("province", ""),
                o.optString("city", ""), o.optString("district", ""), o.optString("township", ""), frontId);
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getMtFrontCityId() {
        return mtFrontCityId;
    }
}
