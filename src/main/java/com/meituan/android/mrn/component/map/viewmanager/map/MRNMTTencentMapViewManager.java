/*
 * React Native view manager registered as "MRNMTTencentMapView". Its createMapView builds a
 * NativeMapView from the constant 1, the constructor's provider and a fresh elapsedRealtime
 * reading, and forwards path, token, config and source unchanged; only the registered name differs
 * from MRNTencentMapViewManager.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.r0;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MapViewConfig;
import com.meituan.android.mrn.component.map.view.map.NativeMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

public class MRNMTTencentMapViewManager extends MRNMapViewManager {

    /**
     * Set once in the constructor and handed to every view this manager creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    @Override
    public @Nonnull String getName() {
        return "MRNMTTencentMapView";
    }

    public MRNMTTencentMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    public @Nonnull AbstractMapView createMapView(r0 reactContext, String path, String token, MapViewConfig mapViewConfig, String source) {
        // The constant here is 1, where the MRNMTNative managers pass 3; the timestamp is read per
        // call.
        return new NativeMapView(reactContext, 1, mrnMapExtraProvider, SystemClock.elapsedRealtime(), path, token, mapViewConfig, source);
    }

}
