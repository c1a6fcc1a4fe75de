package com.meituan.msc.extern;

/**
 * Provides the id of the current city.
 */
public interface CityIdProvider {
    /**
     * read-only
     *
     * @return the current city id
     */
    long getCityId();
}
