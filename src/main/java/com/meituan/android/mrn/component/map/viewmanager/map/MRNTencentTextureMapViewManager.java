/*
 * React Native view manager registered as "MRNTencentTextureMapView". Its createMapView builds a
 * NativeTextureMapView from the constant 1, the constructor's provider and a fresh elapsedRealtime
 * reading, and forwards path, token, config and source unchanged; it matches
 * MRNMTTencentTextureMapViewManager apart from the name.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.r0;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MapViewConfig;
import com.meituan.android.mrn.component.map.view.map.NativeTextureMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

public class MRNTencentTextureMapViewManager extends MRNMapViewManager {

    /**
     * Set once in the constructor and shared by every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    @Override
    public @Nonnull String getName() {
        return "MRNTencentTextureMapView";
    }

    public MRNTencentTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    public @Nonnull AbstractMapView createMapView(r0 reactContext, String path, String token, MapViewConfig mapViewConfig, String source) {
        // The timestamp is read at each call, so every texture view records its own creation time
        // counted from boot.
        return new NativeTextureMapView(reactContext, 1, mrnMapExtraProvider, SystemClock.elapsedRealtime(), path, token, mapViewConfig, source);
    }

}
