/*
 * Declares a factory that builds a MapView for location loading from an activity and location
 * parameters.
 */
package com.meituan.msc.modules.api.location;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msc.modules.api.map.MapView;
import com.meituan.msi.provider.LocationParam;

public interface MSCLocationLoaderCreator {

    @NonNull
    MapView createLocationLoader(@NonNull Activity activity, @NonNull LocationParam param);
}
