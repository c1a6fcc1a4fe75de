/*
 * Checks location permission and builds an MsiLocation from the freshest last-known fix among
 * enabled providers. getCachedLocation runs hasLocationPermission against the context held by
 * MSCEnvHelper, scans the providers, and passes the winning fix to toMsiLocation together with the
 * caller's coordinate type and token.
 */
package com.meituan.msc.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msi.api.location.MsiLocation;

/** Location permission and the device's last known location. */
public final class LocationUtils {
    private LocationUtils() {
    }

    /** True when the app may read the location (fine or coarse); the token names the caller. */
    public static boolean hasLocationPermission(Context context, String token) {
        // A null context counts as no permission, and the token plays no part in the check.
        return context != null
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /** The newest location any provider still holds, null without permission or location. */
    public static MsiLocation getCachedLocation(String token, String type) {
        Context context = MSCEnvHelper.getContext();
        if (!hasLocationPermission(context, token)) {
            return null;
        }
        // The permission check has already rejected a null context, so context is non-null here.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, and the fix with the largest
            // getTime wins: a GPS fix at time 1000 loses to a network fix at 2000.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : toMsiLocation(best, type, token);
    }

    /**
     * Copies the fix field by field and stamps it with status code 200; the coordinate type is
     * passed through unchanged, not converted.
     */
    public static MsiLocation toMsiLocation(Location location, String type, String token) {
        MsiLocation result = new MsiLocation();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.altitude = location.getAltitude();
        result.accuracy = location.getAccuracy();
        result.bearing = location.getBearing();
        result.bearingAvailable = location.hasBearing();
        result.speed = location.getSpeed();
        result.provider = location.getProvider();
        result.time = location.getTime();
        result.coordType = type;
        result.token = token;
        result.statusCode = 200;
        return result;
    }
}
