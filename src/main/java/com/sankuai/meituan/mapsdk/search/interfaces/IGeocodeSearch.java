/*
 * Declares forward and reverse geocode lookups. Each comes in a blocking form, which returns a
 * result or throws MTMapException, and an async form, which returns nothing. Two listener setters
 * follow, one of them for JSON results.
 */
package com.sankuai.meituan.mapsdk.search.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;

public interface IGeocodeSearch {
    GeocodeResult getGeocode(@NonNull GeocodeQuery query) throws MTMapException;

    /**
     * Returns nothing and declares no exception, unlike getGeocode.
     */
    void getGeocodeAsync(@NonNull GeocodeQuery query);

    ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery query) throws MTMapException;

    /**
     * Mirrors getReGeocode without its return value or checked exception.
     */
    void getReGeocodeAsync(@NonNull ReGeocodeQuery query);

    void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener listener);

    void setOnSearchListener(GeocodeSearch.OnSearchListener listener);
}
