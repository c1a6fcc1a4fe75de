/*
 * Plain options holder: public fields with defaults, plus getters that return them unchanged.
 */
package com.meituan.msi.provider;

/**
 * How to locate: the privacy scene token, the loader kind, who asks, what extra data to fill, and the
 * locating service's timing options (milliseconds, metres).
 */
public class LocationParam {
    /** Loader kinds: a one-off location, instant ones in foreground/background, or periodic updates. */
    public enum LoaderType {
        normal,
        instant_forground,
        instant_background,
        timer
    }

    /** Who asks: the location API (coordinates converted for the token) or another caller. */
    public enum Source {
        location_api,
        other
    }

    public String token;
    public String businessId;
    /**
     * By default it asks for a one-off fix on behalf of a caller other than the location API.
     */
    public LoaderType loaderType = LoaderType.normal;
    public Source source = Source.other;
    /**
     * The three extras flags all default to false.
     */
    public boolean needAddress;
    public boolean needPoi;
    public boolean needExtras;
    /**
     * Times are in milliseconds: a 10 s timeout, a 1 s delivery interval and a cached fix that
     * stays valid for 30 s.
     */
    public int locationTimeout = 10000;
    public int deliverInterval = 1000;
    public int cacheValidTime = 30000;
    public boolean gpsMinDataTakeEffect;
    /**
     * Defaults are 1000 ms for gpsMinTime and 0 m for gpsMinDistance; gpsMinDataTakeEffect is
     * false.
     */
    public int gpsMinTime = 1000;
    public int gpsMinDistance;
    /**
     * Empty rather than null, so it can be read without a null check.
     */
    public String locationMode = "";
    /**
     * Zero by default.
     */
    public int gpsFixFirstWait;

    public boolean needAddress() {
        return needAddress;
    }

    public boolean needPoi() {
        return needPoi;
    }

    public boolean needExtras() {
        return needExtras;
    }

    public int getLocationTimeout() {
        return locationTimeout;
    }

    public int getDeliverInterval() {
        return deliverInterval;
    }

    public int getCacheValidTime() {
        return cacheValidTime;
    }

    public boolean isGpsMinDataTakeEffect() {
        return gpsMinDataTakeEffect;
    }

    public int getGpsMinTime() {
        return gpsMinTime;
    }

    public int getGpsMinDistance() {
        return gpsMinDistance;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public int getGpsFixFirstWait() {
        return gpsFixFirstWait;
    }
}
