/*
 * Engine-side contract behind DynamicMap, which forwards each call here unchanged once it holds a
 * non-null implementation. Sources are added as GeoJSON under a string id. They are then styled
 * per feature or per source by key and value, and later reset or removed by the same ids. Images
 * for the layer are registered as BitmapDescriptors.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

/** A dynamic (GeoJSON-driven) map layer as an engine implements it. */
public interface IDynamicMap {
    void initDynamicMap();

    void removeAllGeoJSONSync();

    /**
     * The result arrives later through the callback rather than as a return value.
     */
    void getDynamicMapFeaturesAsync(DynamicMapFeaturesCallback callback);

    void addDynamicMapImage(BitmapDescriptor bitmapDescriptor);

    void removeDynamicMapGeoJSON(String id);

    void resetDynamicMapFeature(String sourceID, String featureID, String key);

    void setDynamicMapGlobalFeature(String sourceID, String key, String value);

    void resetDynamicMapGlobalFeature(String sourceID, String key);

    /**
     * This has a separate name from the three-argument addDynamicMapGeoJSON overload, and
     * DynamicMap forwards each to its own method.
     */
    void addDynamicMapGeoJSONWithSize(String id, String json, int clusterSize);

    void removeDynamicMapFeature(String sourceID, String featureID);

    void removeAllGeoJSON();

    void executeDynamicMapScript(String sourceID, String script);

    void removeDynamicMapImage(String imageID);

    void resetDynamicMapFeatures();

    void removeDynamicMapImage(BitmapDescriptor bitmapDescriptor);

    void addDynamicMapGeoJSON(String id, String json);

    void addDynamicMapGeoJSON(String id, String json, int clusterSize);

    void addDynamicMapGeoJSON(String id, String json, int clusterSize, boolean willPerformClustering);

    void addDynamicMapGeoJSON(String id, String json, boolean willPerformClustering);

    void setDynamicMapFeature(String sourceID, String featureID, String key, String value);

    void resetDynamicMapFeature(String sourceID, String featureID);

    void initDynamicMap(String styleJSON);

    void removeDynamicMap();
}
