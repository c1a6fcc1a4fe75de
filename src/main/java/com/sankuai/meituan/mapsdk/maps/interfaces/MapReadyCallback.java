/*
 * Passed to MapViewDelegate.getMapAsync to receive the MTMap instance.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.MTMap;

public interface MapReadyCallback {
	/**
	 * 当地图可用时调用
	 */
    void onMapReady(MTMap map);
}
