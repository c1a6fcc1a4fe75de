/*
 * Wraps an IMTLocation and exposes its fields. When the wrapped result is null, every getter
 * returns a fixed fallback instead of throwing: zeros, empty strings, -1 accuracy, GCJ02, UNKNOWN,
 * NORMAL and FAILED. That way a failed request can still be passed around as an object. The nested
 * enums carry the int codes shared with the engines, and toString builds its text through the same
 * getters, so it also works for an empty result.
 */
package com.sankuai.meituan.location.api;

import com.sankuai.meituan.location.core.interfaces.IMTLocation;

/** A location result handed to callers; wraps an engine's result (none: a failed result). */
public class MTLocation {
    public enum CoordinateType {
        /**
         * Codes 0 and 1; InnerMTLocation maps its stored int back onto these constants.
         */
        WGS84(0),
        GCJ02(1);

        private final int value;

        CoordinateType(int value) {
            this.value = value;
        }

        /** The code the engines use. */
        public int getValue() {
            return value;
        }
    }

    public enum IndoorType {
        UNKNOWN(0),
        INDOOR(1),
        OUTDOOR(2);

        private final int value;

        IndoorType(int value) {
            this.value = value;
        }

        /** The code the engines use. */
        public int getValue() {
            return value;
        }
    }

    /** NORMAL: a regular fix; FAST: a quick (possibly cached) first fix. */
    public enum LocationType {
        NORMAL,
        FAST
    }

    public enum LocationStatus {
        /**
         * Codes 0, 1 and 2; LocationConstants.getLocationStatus only ever yields the first two.
         */
        SUCCESS(0),
        FAILED(1),
        EXCEPTION(2);

        private final int value;

        LocationStatus(int value) {
            this.value = value;
        }

        /** The code the engines use. */
        public int getValue() {
            return value;
        }
    }

    /**
     * Null marks a failed result; it is fixed at construction.
     */
    private final IMTLocation location;

    public MTLocation(IMTLocation location) {
        this.location = location;
    }

    public double getLatitude() {
        // A missing result reads as 0, which is also a valid coordinate; only getStatusCode tells
        // the two apart.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    /** -1 without a result. */
    public float getAccuracy() {
        return location == null ? -1f : location.getAccuracy();
    }

    public float getSpeed() {
        return location == null ? 0 : location.getSpeed();
    }

    public float getBearing() {
        return location == null ? 0 : location.getBearing();
    }

    public long getTimestamp() {
        return location == null ? 0 : location.getTimestamp();
    }

    public String getProvider() {
        // Empty string rather than null for a missing result, so callers can concatenate or
        // compare without a null check.
        return location == null ? "" : location.getProvider();
    }

    public String getTraceId() {
        return location == null ? "" : location.getTraceId();
    }

    public String getExtraInfo() {
        return location == null ? "" : location.getExtraInfo();
    }

    public int getGpsQuality() {
        return location == null ? 0 : location.getGpsQuality();
    }

    public float getIndoorScore() {
        return location == null ? 0 : location.getIndoorScore();
    }

    public CoordinateType getCoordinateType() {
        // The fallback is GCJ02, not WGS84.
        return location == null ? CoordinateType.GCJ02 : location.getCoordinateType();
    }

    public IndoorType getIndoorType() {
        return location == null ? IndoorType.UNKNOWN : location.getIndoorType();
    }

    public LocationType getLocationType() {
        return location == null ? LocationType.NORMAL : location.getLocationType();
    }

    /** FAILED when there is no result. */
    public LocationStatus getStatusCode() {
        return location == null ? LocationStatus.FAILED : location.getStatusCode();
    }

    @Override
    public String toString() {
        return "MTLocation{status=" + getStatusCode() + ", provider=" + getProvider() + ", lat=" + getLatitude()
                + ", lng=" + getLongitude() + ", accuracy=" + getAccuracy() + ", time=" + getTimestamp()
                + ", coordinateType=" + getCoordinateType() + "}";
    }
}
