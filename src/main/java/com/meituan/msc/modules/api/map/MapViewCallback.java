package com.meituan.msc.modules.api.map;

public interface MapViewCallback {
    /**
     * Binds a map view to the id it is known by.
     */
    void bindMap(MapViewDelegate mapView, String mapId);
    void notifyReady();
}
