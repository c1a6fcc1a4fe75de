/*
 * Rewrites an MtLocation's position from WGS84 to GCJ02 using the shared CoordinateUtils
 * conversion.
 */
package com.meituan.android.common.locate.util;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;

/** Converts a system (WGS84) fix to GCJ02 in place. */
public class CoordinateUtils2 {

    /** Sets the GCJ02 position of the given WGS84 coordinates on the location and marks it GCJ02. */
    public static void convertCoordinate(MtLocation location, double latitude, double longitude) {
        if (location == null) {
            return;
        }
        // The raw coordinates come in as arguments rather than from the location, so the caller
        // chooses which fix is converted. A null location returns before any conversion runs.
        Coordinate gcj02 = CoordinateUtils.wgs84ToGcj02(latitude, longitude);
        location.setLatitude(gcj02.latitude);
        location.setLongitude(gcj02.longitude);
        // The type is set after both coordinates, so on return the numbers and the type agree.
        location.setCoordinateType(1);
    }
}
