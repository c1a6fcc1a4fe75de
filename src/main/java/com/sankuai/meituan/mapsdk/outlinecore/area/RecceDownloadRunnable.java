/*
 * Classifies a point with a plain inclusive latitude/longitude box, so every point inside the box
 * counts as mainland, whatever the outline's true shape.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

/**
 * Checks which area a point lies in against the local outline of mainland China (a bounding
 * outline, the same one the GCJ02 offset uses): 0 inside, 1 outside, -1 invalid point.
 */
public final class RecceDownloadRunnable {
    public static final int AREA_MAINLAND = 0;
    public static final int AREA_OUTSIDE = 1;
    public static final int AREA_INVALID = -1;

    private RecceDownloadRunnable() {
    }

    public static int checkArea(JsBridgeHost request) {
        // Null request, NaN or out-of-range coordinates give -1; exactly ±90 or ±180 is still
        // accepted.
        if (request == null || Double.isNaN(request.latitude) || Double.isNaN(request.longitude)
                || Math.abs(request.latitude) > 90 || Math.abs(request.longitude) > 180) {
            return AREA_INVALID;
        }
        double lat = request.latitude;
        double lng = request.longitude;
        // Inclusive bounds: lat 39.9, lng 116.4 gives 0; lat 39.9, lng 140 gives 1.
        boolean inside = lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271;
        return inside ? AREA_MAINLAND : AREA_OUTSIDE;
    }
}
