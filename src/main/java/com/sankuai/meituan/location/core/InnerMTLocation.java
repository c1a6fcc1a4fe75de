/*
 * Mutable IMTLocation implementation: public fields hold the fix, and the getters return them,
 * converting the int coordinateType, indoorType and locationType fields into MTLocation's enums on
 * each read. The defaults describe an empty failed fix, with zero numbers, empty strings and
 * FAILED status until setStatusCode or a direct field write changes them. Extras are a
 * per-instance string map shared by putExtras and getExtras.
 */
package com.sankuai.meituan.location.core;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.interfaces.IMTLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * A result of the new location engine. The native engine fills it through the setters and keeps
 * its own record behind locationHandle; Java code fills system fixes the same way.
 */
public class InnerMTLocation implements IMTLocation {
    /**
     * Opaque handle; nothing here reads it except getLocationHandle.
     */
    public long locationHandle;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float speed;
    public float bearing;
    public long timestamp;
    public String provider = "";
    public String traceId = "";
    public String extraInfo = "";
    public int gpsQuality;
    public float indoorScore;
    public int coordinateType;
    public int indoorType;
    public int locationType;
    /**
     * Starts as FAILED, so a result has to be marked SUCCESS explicitly.
     */
    public MTLocation.LocationStatus statusCode = MTLocation.LocationStatus.FAILED;
    /**
     * Final and created per instance; a plain HashMap, so it accepts null keys and values and has
     * no locking.
     */
    public final Map<String, String> extras = new HashMap<>();

    public InnerMTLocation() {
    }

    public InnerMTLocation(String provider) {
        // A null provider becomes the empty string, matching the field default.
        this.provider = provider == null ? "" : provider;
    }

    public long getLocationHandle() {
        return locationHandle;
    }

    /** The extra value under key, null when absent. */
    public String getExtras(String key) {
        // Null for a missing key, and also for a key stored with a null value.
        return extras.get(key);
    }

    public void putExtras(String key, String value) {
        extras.put(key, value);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setProvider(String provider) {
        // Unlike the constructor, this stores null as given.
        this.provider = provider;
    }

    public void setStatusCode(MTLocation.LocationStatus statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    @Override
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int getGpsQuality() {
        return gpsQuality;
    }

    @Override
    public float getIndoorScore() {
        return indoorScore;
    }

    /** 0: WGS84, otherwise GCJ02 (as the old SDK numbers it). */
    @Override
    public MTLocation.CoordinateType getCoordinateType() {
        // Example: 0 gives WGS84, while 1, and any other nonzero value such as 5, gives GCJ02.
        return coordinateType == 0 ? MTLocation.CoordinateType.WGS84 : MTLocation.CoordinateType.GCJ02;
    }

    @Override
    public MTLocation.IndoorType getIndoorType() {
        // 1 and 2 map to INDOOR and OUTDOOR; 0 and every other code give UNKNOWN.
        switch (indoorType) {
            case 1:
                return MTLocation.IndoorType.INDOOR;
            case 2:
                return MTLocation.IndoorType.OUTDOOR;
            default:
                return MTLocation.IndoorType.UNKNOWN;
        }
    }

    @Override
    public MTLocation.LocationType getLocationType() {
        // Only 1 gives FAST; any other int, including the default 0, gives NORMAL.
        return locationType == 1 ? MTLocation.LocationType.FAST : MTLocation.LocationType.NORMAL;
    }

    @Override
    public MTLocation.LocationStatus getStatusCode() {
        return statusCode;
    }
}
