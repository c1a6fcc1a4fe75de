/*
 * Keeps the live map views in one static concurrent map, so lookups need no lock. Keys are built
 * by generateKey from page id and view id: "3" and "7" give "3_7". Passing a null view to
 * setMapViews removes the key. removeMapView removes every key that points to the view.
 */
package com.meituan.msi.lib.map.api.open;

import com.meituan.msi.lib.map.view.map.MsiMapView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The live map views, by page and view id, for callers outside the component. */
public class MsiMapViewManager {
    private static final Map<String, MsiMapView> MAP_VIEWS = new ConcurrentHashMap<>();

    public static String generateKey(String pageId, String viewId) {
        return pageId + "_" + viewId;
    }

    public static void setMapViews(String key, MsiMapView mapView) {
        if (mapView == null) {
            // A ConcurrentHashMap takes no null values, so a null view means removing the key
            // instead.
            MAP_VIEWS.remove(key);
        } else {
            MAP_VIEWS.put(key, mapView);
        }
    }

    public static MsiMapView getMapView(String key) {
        return MAP_VIEWS.get(key);
    }

    public static void removeMapView(MsiMapView mapView) {
        // Removes by value through the values view, so every key mapped to this view goes,
        // whatever its page and view id.
        MAP_VIEWS.values().remove(mapView);
    }
}
