/*
 * Immutable coordinate whose constructor normalizes the input. Equality and the hash use the exact
 * double bits.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** A geographic point in degrees (latitude -90..90, longitude -180..180). */
public class LatLng {
    public final double latitude;
    public final double longitude;

    /** Latitude is clamped to -90..90 and longitude wrapped into -180..180. */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        // Longitudes already in range are kept as given; this includes -180 but not 180.
        if (longitude >= -180.0 && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            // Shifts by 180, wraps modulo 360 and shifts back. For 190: (10 % 360 + 360) % 360 -
            // 180 = -170. For 180 the result is -180.
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * NaN survives the clamping and wrapping, because Math.min, Math.max and the arithmetic all
     * keep NaN. That is why this check is needed.
     */
    public boolean isValid() {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashCode.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(latitude);
        long b = Double.doubleToLongBits(longitude);
        return 31 * (int) (a ^ (a >>> 32)) + (int) (b ^ (b >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
