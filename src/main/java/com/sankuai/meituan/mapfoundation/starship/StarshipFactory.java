/*
 * Builds location service clients that run two shared interceptors, in the order they are passed.
 * create() returns a new client on every call, while getLocationService() builds one client lazily
 * and hands that same instance to every caller.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.mapfoundation.starship.interceptor.InfoHeaderInterceptor;
import com.sankuai.meituan.mapfoundation.starship.interceptor.TimingInterceptor;

/** Makes the starship clients of the map and location SDKs (signature headers, then timing). */
public final class StarshipFactory {
    /**
     * Volatile, so a thread that skips the lock still sees a fully built client.
     */
    private static volatile LocationService locationService;

    private StarshipFactory() {
    }

    public static LocationService create() {
        return new StarshipClient(InfoHeaderInterceptor.getInstance(), TimingInterceptor.getInstance());
    }

    /** The shared client of the location services. */
    public static LocationService getLocationService() {
        if (locationService == null) {
            synchronized (StarshipFactory.class) {
                if (locationService == null) {
                    locationService = create();
                }
            }
        }
        return locationService;
    }
}
