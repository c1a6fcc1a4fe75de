/*
 * Declares the read-only view of one location fix that an engine hands out: position, motion,
 * time, provider and trace text, plus quality, indoor and status values typed by the nested enums
 * of MTLocation.
 */
package com.sankuai.meituan.location.core.interfaces;

import com.sankuai.meituan.location.api.MTLocation;

/** A location result as an engine (new native or old SDK) provides it. */
public interface IMTLocation {
    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getSpeed();

    float getBearing();

    long getTimestamp();

    String getProvider();

    String getTraceId();

    String getExtraInfo();

    int getGpsQuality();

    float getIndoorScore();

    MTLocation.CoordinateType getCoordinateType();

    MTLocation.IndoorType getIndoorType();

    MTLocation.LocationType getLocationType();

    MTLocation.LocationStatus getStatusCode();
}
