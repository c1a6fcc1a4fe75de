/*
 * Declares a factory that builds a MapView for map loading from location parameters.
 */
package com.meituan.msc.modules.api.map;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msi.provider.LocationParam;

public interface MSCMapLoaderCreator {
    @NonNull
    MapView createMapLoader(Activity activity, @NonNull LocationParam param);
}
