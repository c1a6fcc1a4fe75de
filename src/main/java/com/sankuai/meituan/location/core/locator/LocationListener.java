/*
 * Contract through which a locator hands each fix to its consumer as plain numbers and a provider
 * name.
 */
package com.sankuai.meituan.location.core.locator;

/** Receives the fixes of a locator. */
public interface LocationListener {
    void onLocationChanged(double latitude, double longitude, double altitude, double accuracy, double speed, long timestamp,
                           double bearing, String provider);
}
