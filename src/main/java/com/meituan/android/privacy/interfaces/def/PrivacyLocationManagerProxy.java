/*
 * Holds the application context's LocationManager. Last-location reads are checked against
 * "Locate.once" and update requests against "Locate.continuous". isProviderEnabled and
 * removeUpdates are never checked; they only need a manager to exist.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;

/** LocationManager behind the "Locate" permission: without it reads give null/false and requests are dropped. */
public class PrivacyLocationManagerProxy implements LocationManagerProxy {
    private final Context context;
    private final String token;
    private final LocationManager manager;

    public PrivacyLocationManagerProxy(Context context, String token) {
        // Keeps the application context, so the proxy never holds an activity. A null context
        // leaves both context and manager null, and every call then takes its null, false or no-op
        // path.
        this.context = context == null ? null : context.getApplicationContext();
        this.token = token;
        this.manager = this.context == null ? null : (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean allowed(String permissionId) {
        // Uses a new guard for each check. Only the exact GRANTED code, 2, passes; any other code,
        // CHECK_ONLY_GRANTED included, counts as refused.
        return manager != null && new PrivacyPermissionGuard().checkPermission(context, permissionId, token) == IPermissionGuard.GRANTED;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation(String provider) {
        if (!allowed("Locate.once")) {
            return null;
        }
        try {
            return manager.getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Location getLastLocation(String provider) {
        return getLastKnownLocation(provider);
    }

    @Override
    public boolean isProviderEnabled(String provider) {
        if (manager == null) {
            return false;
        }
        try {
            return manager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        if (!allowed("Locate.continuous")) {
            return;
        }
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void removeUpdates(LocationListener listener) {
        // Removal is not checked, so a listener added while the permission held can still be
        // removed after it has been withdrawn.
        if (manager != null && listener != null) {
            manager.removeUpdates(listener);
        }
    }
}
