/*
 * Stateless numeric helper for the map API; it cannot be instantiated.
 */
package com.sankuai.meituan.mapsdk.maps;

/** Small numeric helpers of the map API. */
public final class MapUtils {
    private MapUtils() {
    }

    /** value limited to [min, max]. */
    public static double clamp(double value, double min, double max) {
        // Example: clamp(5, 0, 3) gives min(3, 5) = 3, then max(0, 3) = 3; if min exceeds max, min
        // is returned.
        return Math.max(min, Math.min(max, value));
    }
}
