/*
 * Single-method callback that hands back dynamic-map features as one GeoJSON string.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Receives the features of a dynamic map as GeoJSON text. */
public interface DynamicMapFeaturesCallback {
    void onDynamicMapFeaturesAvailable(String featureJson);
}
