/*
 * LocationManager operations routed through the location permission check. partOf names both ids
 * the methods fall under: a one-shot fix and continuous updates.
 */
package com.meituan.android.privacy.interfaces;

import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

/** LocationManager calls that go through the location permission check. */
@RequiresPermission(partOf = {"Locate.once", "Locate.continuous"})
public interface LocationManagerProxy {
    Location getLastKnownLocation(String provider);

    Location getLastLocation(String provider);

    boolean isProviderEnabled(String provider);

    void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper);

    void removeUpdates(LocationListener listener);
}
