/*
 * Asks the system LocationManager, through the context from ContextProvider2, which of GPS and
 * network are enabled, and maps that pair to a mode name.
 */
package com.meituan.android.common.locate.controller;

import android.content.Context;
import android.location.LocationManager;

import com.meituan.android.common.locate.provider.ContextProvider2;

/** The device's location mode from its enabled providers: "high_accuracy", "gps_only", "network_only" or "off". */
public class LocationModeManager {
    private static final LocationModeManager INSTANCE = new LocationModeManager();

    public static LocationModeManager getInstance() {
        return INSTANCE;
    }

    public String getMode() {
        Context context = ContextProvider2.getContext();
        if (context == null) {
            // With no context or no location service the mode is "unknown", which is distinct from
            // "off".
            return "unknown";
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "unknown";
        }
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Both on gives "high_accuracy", only GPS gives "gps_only", only network gives
        // "network_only", and neither gives "off".
        return gps && network ? "high_accuracy" : gps ? "gps_only" : network ? "network_only" : "off";
    }
}
