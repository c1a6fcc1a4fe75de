/*
 * React Native view manager registered as "MRNTencentMapView". Its createMapView builds a
 * NativeMapView from the constant 1, the constructor's provider and a fresh elapsedRealtime
 * reading, and forwards path, token, config and source unchanged; it matches
 * MRNMTTencentMapViewManager apart from the name.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.r0;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MapViewConfig;
import com.meituan.android.mrn.component.map.view.map.NativeMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

public class MRNTencentMapViewManager extends MRNMapViewManager {

    /**
     * Set once in the constructor and handed to every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    @Override
    public @Nonnull String getName() {
        return "MRNTencentMapView";
    }

    public MRNTencentMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    public @Nonnull AbstractMapView createMapView(r0 reactContext, String path, String token, MapViewConfig mapViewConfig, String source) {
        // elapsedRealtime is sampled per call, so views created at different moments get different
        // timestamps, unaffected by clock changes.
        return new NativeMapView(reactContext, 1, mrnMapExtraProvider, SystemClock.elapsedRealtime(), path, token, mapViewConfig, source);
    }

}
