/*
 * Callback for compass readings: onCompassChanged receives the heading and onCompassAccuracyChange
 * receives the accuracy level.
 */
package com.sankuai.meituan.mapsdk.maps.business;

/** Receives the compass heading (degrees from north) and its accuracy. */
public interface SensorListener {
    void onCompassChanged(float direction);

    void onCompassAccuracyChange(int accuracy);
}
