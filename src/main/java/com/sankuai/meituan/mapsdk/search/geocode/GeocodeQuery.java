/*
 * Holds the inputs of GeocodeSearch.getGeocode: key and address are fixed at construction, and the
 * city may be set later and is sent only when non-null.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

/** A geocoding request: map key, address text and optional city to search in. */
public class GeocodeQuery {
    private final String key;
    private final String address;
    private String city;

    public GeocodeQuery(String key, String address) {
        this.key = key;
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKey() {
        return key;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
