/*
 * Marks a LatLng unusable when it is null, NaN, outside ±90 or ±180 degrees, or exactly (0, 0).
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/** Checks on map coordinates. */
public final class CoordinateUtil {
    private CoordinateUtil() {
    }

    /** Null, NaN, out of range, or exactly (0, 0), which no real fix reports. */
    public static boolean isInvalidLatLng(LatLng latLng) {
        if (latLng == null || Double.isNaN(latLng.latitude) || Double.isNaN(latLng.longitude)) {
            return true;
        }
        // The bounds are inclusive, so latitude 90 or longitude -180 pass; infinite values fail
        // here.
        if (Math.abs(latLng.latitude) > 90 || Math.abs(latLng.longitude) > 180) {
            return true;
        }
        return latLng.latitude == 0 && latLng.longitude == 0;
    }
}
