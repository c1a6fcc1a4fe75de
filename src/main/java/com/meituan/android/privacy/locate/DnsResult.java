/*
 * A process-wide singleton that hands out location fixes for a business token after checking
 * "Locate.once" through Privacy's permission guard. getLocation reads only the location cache kept
 * by LocationUtils. getLastLocation falls back to the system's last known GPS and network fixes
 * and marks such a result as coming from the system.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.android.privacy.interfaces.Privacy;

/** Cached location reads for a business token, behind the "Locate.once" permission (denied: null). */
public class DnsResult {
    private static final DnsResult INSTANCE = new DnsResult();

    public static DnsResult getInstance() {
        return INSTANCE;
    }

    /**
     * Only an exact GRANTED passes; a null context fails before the guard is asked.
     */
    private boolean allowed(String token, Context context) {
        return context != null
                && Privacy.createPermissionGuard().checkPermission(context, "Locate.once", token) == IPermissionGuard.GRANTED;
    }

    /** The process's last located fix, or null. */
    public MtLocation getLocation(String token, Context context) {
        if (!allowed(token, context)) {
            return null;
        }
        MtLocation cached = LocationUtils.getLocationCache();
        // Callers get a new MtLocation built from the cached one, never the cached object itself.
        return cached == null ? null : new MtLocation(cached);
    }

    /** The last located fix, else the newer of the system's last GPS and network fixes, or null. */
    public MtLocation getLastLocation(String token, Context context) {
        if (!allowed(token, context)) {
            return null;
        }
        MtLocation cached = LocationUtils.getLocationCache();
        if (cached != null) {
            return new MtLocation(cached);
        }
        LocationManagerProxy system = Privacy.createLocationManager(context, token);
        Location best = null;
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            Location l = system.getLastKnownLocation(provider);
            // The newer valid fix wins. GPS is looked at first, and a tie keeps it because the
            // comparison is strict. For example, GPS at time 1000 and network at 2000 give the
            // network fix.
            if (LocationUtils.isValidLatLon(l) && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        if (best == null) {
            return null;
        }
        // Only this fallback path sets the source to "system" and the status code to 0.
        MtLocation result = new MtLocation(best);
        result.setStatusCode(0);
        result.setFrom("system");
        return result;
    }
}
