/*
 * Off by default, so setEnabled(true) must come first. loadLocation then reads both providers'
 * last known fixes through the privacy proxy, keeps the newer one and passes it through
 * CoordinateUtils2. shouldReplace decides whether that loaded fix may replace the current one.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.CoordinateUtils2;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.android.privacy.interfaces.Privacy;

/** Loads the newest last-known system fix (GPS or network) for the location cache, in GCJ02. */
public class LoadAction {
    /**
     * Volatile, so a switch made on one thread is seen by readers on others.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean en) {
        enabled = en;
    }

    /** Null when loading is off, no location manager is had, or the system has no fix. */
    public static MtLocation loadLocation(Context context) {
        if (!enabled || context == null) {
            return null;
        }
        LocationManagerProxy locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        if (locationManager == null) {
            return null;
        }
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location nlp = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // The newer time wins and ties go to network. For example, gps 2000 with nlp 1000 picks
        // gps, equal times pick nlp, and a null gps picks nlp even if that is null too.
        Location newest = gps == null || (nlp != null && nlp.getTime() >= gps.getTime()) ? nlp : gps;
        if (newest == null) {
            return null;
        }
        MtLocation location = new MtLocation(newest);
        // The converter gets the copy and the copy's own coordinates, so the system's Location
        // object is never handed on.
        CoordinateUtils2.convertCoordinate(location, location.getLatitude(), location.getLongitude());
        return location;
    }

    /** A loaded fix replaces the current one when there is none or it is not older. */
    public static boolean shouldReplace(MtLocation loaded, MtLocation current) {
        // Ties replace, so an equally old reload still counts as a replacement; a null loaded fix
        // never replaces.
        return loaded != null && (current == null || loaded.getTime() >= current.getTime());
    }
}
