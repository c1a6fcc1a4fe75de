/*
 * Public facade over IDynamicMap: every method checks the held implementation for null and
 * forwards the call with its arguments unchanged. getImpl hands back the underlying object, which
 * may be null. Typical use is to call initDynamicMap, optionally with style JSON, and then add
 * GeoJSON sources and images. Feature or source-wide properties are then changed by source id,
 * feature id and key, and later reset or removed.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.DynamicMapFeaturesCallback;
import com.sankuai.meituan.mapsdk.maps.interfaces.IDynamicMap;

/** A dynamic (GeoJSON-driven) layer of the map; every call goes to the engine's layer (none: calls do nothing). */
public class DynamicMap {
    /**
     * Fixed at construction, so a null here makes every method a no-op for the object's lifetime.
     */
    private final IDynamicMap impl;

    public DynamicMap(IDynamicMap impl) {
        this.impl = impl;
    }

    public IDynamicMap getImpl() {
        return impl;
    }

    public void initDynamicMap() {
        if (impl != null) {
            impl.initDynamicMap();
        }
    }

    /**
     * Forwards to removeAllGeoJSONSync, which is a separate interface method from removeAllGeoJSON
     * further down.
     */
    public void removeAllGeoJSONSync() {
        if (impl != null) {
            impl.removeAllGeoJSONSync();
        }
    }

    /**
     * With no implementation the callback is never invoked, so callers must not wait for it to
     * arrive.
     */
    public void getDynamicMapFeaturesAsync(DynamicMapFeaturesCallback callback) {
        if (impl != null) {
            impl.getDynamicMapFeaturesAsync(callback);
        }
    }

    public void addDynamicMapImage(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.addDynamicMapImage(bitmapDescriptor);
        }
    }

    public void removeDynamicMapGeoJSON(String id) {
        if (impl != null) {
            impl.removeDynamicMapGeoJSON(id);
        }
    }

    /**
     * This three-argument form passes a key. The two-argument resetDynamicMapFeature below
     * forwards to a separate overload without one.
     */
    public void resetDynamicMapFeature(String sourceID, String featureID, String key) {
        if (impl != null) {
            impl.resetDynamicMapFeature(sourceID, featureID, key);
        }
    }

    /**
     * The global-feature calls take a source id and a key but no feature id, unlike
     * setDynamicMapFeature.
     */
    public void setDynamicMapGlobalFeature(String sourceID, String key, String value) {
        if (impl != null) {
            impl.setDynamicMapGlobalFeature(sourceID, key, value);
        }
    }

    public void resetDynamicMapGlobalFeature(String sourceID, String key) {
        if (impl != null) {
            impl.resetDynamicMapGlobalFeature(sourceID, key);
        }
    }

    /**
     * This is a distinct engine method from the three-argument addDynamicMapGeoJSON overload, even
     * though the parameters match.
     */
    public void addDynamicMapGeoJSONWithSize(String id, String json, int clusterSize) {
        if (impl != null) {
            impl.addDynamicMapGeoJSONWithSize(id, json, clusterSize);
        }
    }

    public void removeDynamicMapFeature(String sourceID, String featureID) {
        if (impl != null) {
            impl.removeDynamicMapFeature(sourceID, featureID);
        }
    }

    public void removeAllGeoJSON() {
        if (impl != null) {
            impl.removeAllGeoJSON();
        }
    }

    public void executeDynamicMapScript(String sourceID, String script) {
        if (impl != null) {
            impl.executeDynamicMapScript(sourceID, script);
        }
    }

    /**
     * Image removal comes in two overloads: by image id string, or by the BitmapDescriptor passed
     * to addDynamicMapImage.
     */
    public void removeDynamicMapImage(String imageID) {
        if (impl != null) {
            impl.removeDynamicMapImage(imageID);
        }
    }

    public void resetDynamicMapFeatures() {
        if (impl != null) {
            impl.resetDynamicMapFeatures();
        }
    }

    public void removeDynamicMapImage(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.removeDynamicMapImage(bitmapDescriptor);
        }
    }

    /**
     * The four addDynamicMapGeoJSON overloads differ only in whether clusterSize and
     * willPerformClustering are passed, and each maps to its own interface overload.
     */
    public void addDynamicMapGeoJSON(String id, String json) {
        if (impl != null) {
            impl.addDynamicMapGeoJSON(id, json);
        }
    }

    public void addDynamicMapGeoJSON(String id, String json, int clusterSize) {
        if (impl != null) {
            impl.addDynamicMapGeoJSON(id, json, clusterSize);
        }
    }

    public void addDynamicMapGeoJSON(String id, String json, int clusterSize, boolean willPerformClustering) {
        if (impl != null) {
            impl.addDynamicMapGeoJSON(id, json, clusterSize, willPerformClustering);
        }
    }

    public void addDynamicMapGeoJSON(String id, String json, boolean willPerformClustering) {
        if (impl != null) {
            impl.addDynamicMapGeoJSON(id, json, willPerformClustering);
        }
    }

    public void setDynamicMapFeature(String sourceID, String featureID, String key, String value) {
        if (impl != null) {
            impl.setDynamicMapFeature(sourceID, featureID, key, value);
        }
    }

    public void resetDynamicMapFeature(String sourceID, String featureID) {
        if (impl != null) {
            impl.resetDynamicMapFeature(sourceID, featureID);
        }
    }

    /**
     * Overload that takes style JSON; the no-argument initDynamicMap above forwards to a separate
     * method.
     */
    public void initDynamicMap(String styleJSON) {
        if (impl != null) {
            impl.initDynamicMap(styleJSON);
        }
    }

    /**
     * removeDynamicMap is its own interface call, separate from removing GeoJSON sources or
     * images.
     */
    public void removeDynamicMap() {
        if (impl != null) {
            impl.removeDynamicMap();
        }
    }
}
