/*
 * Callback given a map view delegate with its id, plus a separate readiness notice.
 */
package com.meituan.msc.modules.api.map;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewDelegate;

public interface MapViewCallback {
    void bindMap(MapViewDelegate mapView, String mapId);
    void notifyReady();
}
