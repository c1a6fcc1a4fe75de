/*
 * Contract of the collector: a version query, feeding in fixes, starting reports with a Context,
 * stopping, and pushing a config string.
 */
package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.location.Location;

/** The location data collector service ("locate.collect" in the service loader). */
public interface ICollectModule {
    String getCurrentCollectVersion();

    void onLocationChanged(Location location);

    void startReportNew(Context context);

    void stopCollector();

    void updateHornConfig(String hornConfig);
}
