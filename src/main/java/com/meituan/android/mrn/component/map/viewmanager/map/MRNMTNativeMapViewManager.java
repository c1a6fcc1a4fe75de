/*
 * React Native view manager registered as "MRNMTNativeMapView". Its createMapView builds a
 * NativeMapView from the constant 3, the provider given to the constructor and a fresh
 * elapsedRealtime reading, and passes the caller's path, token, config and source through
 * unchanged.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.r0;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MapViewConfig;
import com.meituan.android.mrn.component.map.view.map.NativeMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

public class MRNMTNativeMapViewManager extends MRNMapViewManager {

    /**
     * Set once in the constructor and shared by every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    @Override
    public @Nonnull String getName() {
        return "MRNMTNativeMapView";
    }

    public MRNMTNativeMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    public @Nonnull AbstractMapView createMapView(r0 reactContext, String path, String token, MapViewConfig mapViewConfig, String source) {
        // elapsedRealtime is read on each call, so each view gets its own creation time, counted
        // from boot and not affected by wall-clock changes.
        return new NativeMapView(reactContext, 3, mrnMapExtraProvider, SystemClock.elapsedRealtime(), path, token, mapViewConfig, source);
    }

}
