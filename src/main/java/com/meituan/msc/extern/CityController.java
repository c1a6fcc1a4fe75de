/*
 * Gives the host's current city id as a long.
 */
package com.meituan.msc.extern;

/** Source of the host's current city. */
public interface CityController {
    long getCityId();
}
