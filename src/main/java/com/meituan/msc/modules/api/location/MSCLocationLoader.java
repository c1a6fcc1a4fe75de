/*
 * Creates one PlatformLoader per request, which checks permission, picks the best enabled provider
 * and asks LocationManager for a single fix delivered on the main thread. Results reach the
 * caller's LocationListener as a code, a location and a message: 0 with a location on success, -1
 * when permission is missing, and -2 when no provider is usable.
 */
package com.meituan.msc.modules.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.msc.common.utils.LocationUtils;
import com.meituan.msc.modules.api.map.LocationListener;
import com.meituan.msc.modules.api.map.MapView;
import com.meituan.msi.provider.LocationParam;

/** Location loaders of the container, backed by the platform's LocationManager. */
public class MSCLocationLoader implements MSCLocationLoaderCreator {

    @NonNull
    @Override
    public MapView createLocationLoader(@NonNull Activity activity, @NonNull LocationParam param) {
        // Holding the application context keeps the loader from retaining the activity.
        return new PlatformLoader(activity.getApplicationContext(), param);
    }

    /** One request for a single location fix. */
    static final class PlatformLoader implements MapView {
        private final Context context;
        private final LocationParam param;
        private LocationManager manager;
        private android.location.LocationListener platformListener;

        PlatformLoader(Context context, LocationParam param) {
            this.context = context;
            this.param = param;
        }

        @Override
        public void startLocation(final LocationListener listener, final String type) {
            // The permission check uses the token from the request's LocationParam.
            if (!LocationUtils.hasLocationPermission(context, param.token)) {
                listener.onLocationResult(-1, null, "auth denied");
                return;
            }
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // An empty Criteria with enabledOnly set to true picks any enabled provider, or null
            // when none is on.
            String provider = manager == null ? null : manager.getBestProvider(new android.location.Criteria(), true);
            if (provider == null) {
                listener.onLocationResult(-2, null, "no location provider");
                return;
            }
            // Stored in a field so stopLocation can remove this same listener.
            platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The request type and token are passed along to the conversion.
                    listener.onLocationResult(0, LocationUtils.toMsiLocation(location, type, param.token), null);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                    listener.onLocationResult(-2, null, "provider disabled: " + p);
                }
            };
            try {
                // The platform drops a single-update request after one fix, and callbacks run on
                // the main looper whatever thread called this.
                manager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // Permission revoked between the check and the request surfaces here and is
                // reported like a missing permission.
                listener.onLocationResult(-1, null, "auth denied");
            }
        }

        @Override
        public void stopLocation() {
            // Before startLocation, or after it returned early, the listener is null and nothing
            // is removed.
            if (manager != null && platformListener != null) {
                manager.removeUpdates(platformListener);
            }
        }
    }
}
