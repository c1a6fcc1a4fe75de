/*
 * Host apps implement the two lookups; the located city id has a default, so implementing it is
 * optional.
 */
package com.meituan.android.mrn.config.city;

/**
 * The host app's city data for MRN pages: city lookup by id, the city list version, and the
 * located city id.
 */
public interface CityConfig {

    CityInfo getCityInfo(long cityId);

    long getVersion();

    /** The located city id; -1 when the app has none. */
    default long getCityId() {
        return -1;
    }
}
