/*
 * Geographic rectangle whose contains and getCenter allow the box to cross the 180th meridian: a
 * southwest longitude greater than the northeast one means the box wraps. The Builder grows
 * min/max extents from the points it is given.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** A rectangle of latitude/longitude given by its south-west and north-east corners. */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        // Null corners put every point outside instead of throwing.
        if (point == null || southwest == null || northeast == null) {
            return false;
        }
        // Latitude never wraps, so if south is above north, no point can match.
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) {
            return false;
        }
        if (southwest.longitude <= northeast.longitude) {
            return point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
        }
        // crosses the 180th meridian
        return point.longitude >= southwest.longitude || point.longitude <= northeast.longitude;
    }

    /**
     * Throws if either corner is null, unlike contains.
     */
    public LatLng getCenter() {
        // For a wrapping box from 170 to -160, the average is 5; adding 180 gives 185, and
        // subtracting 360 gives the true center, -175.
        double lng = (southwest.longitude + northeast.longitude) / 2;
        if (southwest.longitude > northeast.longitude) {
            // crosses the 180th meridian
            lng += 180;
            if (lng > 180) {
                lng -= 360;
            }
        }
        return new LatLng((southwest.latitude + northeast.latitude) / 2, lng);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds b = (LatLngBounds) o;
        return java.util.Objects.equals(southwest, b.southwest) && java.util.Objects.equals(northeast, b.northeast);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(southwest, northeast);
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /** Grows a bounds around the points it is given. */
    public static final class Builder {
        /**
         * The infinite starting values make the first included point set all four edges.
         */
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            if (point != null) {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                // Plain min and max are used, so built bounds never wrap: points at 170 and -170
                // give a box almost as wide as the globe.
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        /** Null when no point was included. */
        public LatLngBounds build() {
            // South stays +infinity until a point is included, so this test detects an empty
            // builder.
            if (south > north) {
                return null;
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
