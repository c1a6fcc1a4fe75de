/*
 * React Native view manager registered as "MRNMTNativeTextureMapView". It matches
 * MRNMTNativeMapViewManager except that createMapView builds a NativeTextureMapView: it passes the
 * constant 3, the constructor's provider and a fresh elapsedRealtime reading, and forwards path,
 * token, config and source unchanged.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.r0;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MapViewConfig;
import com.meituan.android.mrn.component.map.view.map.NativeTextureMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

public class MRNMTNativeTextureMapViewManager extends MRNMapViewManager {

    /**
     * Set once in the constructor and shared by every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTNativeTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    public @Nonnull String getName() {
        return "MRNMTNativeTextureMapView";
    }

    @Override
    public @Nonnull AbstractMapView createMapView(r0 reactContext, String path, String token, MapViewConfig mapViewConfig, String source) {
        // A new elapsedRealtime value is taken for each view, so the timestamps differ between
        // views and ignore wall-clock changes.
        return new NativeTextureMapView(reactContext, 3, mrnMapExtraProvider, SystemClock.elapsedRealtime(), path, token, mapViewConfig, source);
    }

}
