/*
 * Wraps the list of reverse-geocoding answers together with the raw response text. A null list
 * becomes an empty one, so getReGeocodes never returns null.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import java.util.ArrayList;
import java.util.List;

/** The answers of a reverse-geocoding request, best first. */
public class ReGeocodeResult {
    private final List<ReGeocode> reGeocodes;
    private final String json;

    public ReGeocodeResult(List<ReGeocode> reGeocodes, String json) {
        this.reGeocodes = reGeocodes == null ? new ArrayList<ReGeocode>() : reGeocodes;
        this.json = json;
    }

    public List<ReGeocode> getReGeocodes() {
        return reGeocodes;
    }

    /** The raw answer. */
    public String getJson() {
        return json;
    }
}
