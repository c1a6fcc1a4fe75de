/*
 * Declares accessors for a city name and city id, plus a city lookup from a location string.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface CityInfoProvider {
	
	public String getCityName();
	
	public String resolveCity(String latLng);
	
	public String getCityId();
	
}
