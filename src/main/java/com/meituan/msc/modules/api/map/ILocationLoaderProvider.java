/*
 * Host hook that builds a MapView, used here as a location loader, for a page's activity and
 * location parameters.
 */
package com.meituan.msc.modules.api.map;

import android.app.Activity;

import com.meituan.msi.provider.LocationParam;

/** Supplied by the host: creates a location loader for a page's activity; null when it cannot. */
public interface ILocationLoaderProvider {
    MapView createLocationLoader(Activity activity, LocationParam param);
}
