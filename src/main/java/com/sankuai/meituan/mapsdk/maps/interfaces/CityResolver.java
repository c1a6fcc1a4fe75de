/*
 * Declares getters for a city id and a city name, and a lookup from a name to an id.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface CityResolver {
    String getCityId();

    String getCityName();

    String resolveCityId(String name);
}
