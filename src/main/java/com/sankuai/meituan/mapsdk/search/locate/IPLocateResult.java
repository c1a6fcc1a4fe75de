/*
 * Immutable answer of an IP lookup as IPLocateSearch builds it. Province and city are empty
 * strings when the response lacks them. The point stays null unless the response has both lat and
 * lng. The whole response is kept as JSON text.
 */
package com.sankuai.meituan.mapsdk.search.locate;

import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

/** Where an IP address is: province, city and a point. */
public class IPLocateResult {
    private final String province;
    private final String city;
    private final LatLngPoint point;
    private final String json;

    public IPLocateResult(String province, String city, LatLngPoint point, String json) {
        this.province = province;
        this.city = city;
        this.point = point;
        this.json = json;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public LatLngPoint getPoint() {
        return point;
    }

    public String getJson() {
        return json;
    }
}
