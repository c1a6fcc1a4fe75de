/*
 * Exposes a map's AbsMTMap, its MapViewDelegate and inner View, a map type code and a cache-clear
 * state.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.AbsMTMap;

public interface MapViewHost {
    AbsMTMap getMap();
    MapViewDelegate getMapView();
    View getInnerMapView(Context context);
    int getMapType();
    int getCacheClearState(Context context);
}
