/*
 * Keeps preloaded map views in one process-wide map, keyed by key and biz joined with an
 * underscore (key "a", biz "b" gives "a_b"). Both methods are synchronized, so puts and lookups
 * from different threads see one state.
 */
package com.meituan.msi.lib.map.api;

import com.meituan.msi.lib.map.view.map.MsiMapView;

import java.util.HashMap;
import java.util.Map;

/** Map views made ahead of their page (preloaded), by map key and biz; each is handed out once. */
public class MapViewCache {
    private static final MapViewCache INSTANCE = new MapViewCache();

    private final Map<String, MsiMapView> views = new HashMap<>();

    public static MapViewCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putMapView(String key, String biz, MsiMapView view) {
        views.put(key + "_" + biz, view);
    }

    public synchronized MsiMapView getMapView(String key, String biz) {
        // Removed on every lookup, even when the view is destroyed, so each view is handed out at
        // most once and a destroyed one is dropped rather than returned.
        MsiMapView view = views.remove(key + "_" + biz);
        return view == null || view.isDestroy() ? null : view;
    }
}
