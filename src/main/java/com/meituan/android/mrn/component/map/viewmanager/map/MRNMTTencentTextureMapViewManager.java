/*
 * React Native view manager registered as "MRNMTTencentTextureMapView". Its createMapView builds a
 * NativeTextureMapView from the constant 1, the constructor's provider and a fresh elapsedRealtime
 * reading, and forwards path, token, config and source unchanged; only the registered name differs
 * from MRNTencentTextureMapViewManager.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.r0;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MapViewConfig;
import com.meituan.android.mrn.component.map.view.map.NativeTextureMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

public class MRNMTTencentTextureMapViewManager extends MRNMapViewManager {

    /**
     * Set once in the constructor and handed to every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    @Override
    public @Nonnull String getName() {
        return "MRNMTTencentTextureMapView";
    }

    public MRNMTTencentTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    public @Nonnull AbstractMapView createMapView(r0 reactContext, String path, String token, MapViewConfig mapViewConfig, String source) {
        // Each call takes its own elapsedRealtime reading, so every view carries a distinct
        // creation time counted from boot.
        return new NativeTextureMapView(reactContext, 1, mrnMapExtraProvider, SystemClock.elapsedRealtime(), path, token, mapViewConfig, source);
    }

}
