/*
 * Supplies the React Native packages for the map component: a single MapReactPackage built around
 * a MapProvider obtained from the builder stored by MRNMapInitAdapter.
 */
package com.talmetia.android.wrapper.mrn_map;

import android.support.annotation.Keep;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.component.map.DefaultMapProvider;
import com.meituan.android.mrn.component.map.MapProvider;
import com.meituan.android.mrn.component.map.MapReactPackage;
import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MRNMapPackageBuilder implements IMRNPackageBuilder {

    static {
        PaladinFacade.recordId(1304327468372939237L);
    }

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>(2);
        // 地图Provider
        MapProvider provider = null;
        // The builder is null when init has not run or nothing was wired, and its result may also
        // be null; either case falls back to DefaultMapProvider.
        if (MRNMapInitAdapter.mapExtraProviderBuilder != null) {
            provider = MRNMapInitAdapter.mapExtraProviderBuilder.buildMapProvider();
        }
        if (provider == null) {
            provider = new DefaultMapProvider();
        }

        packages.add(new MapReactPackage(provider));

        return packages;
    }
}
