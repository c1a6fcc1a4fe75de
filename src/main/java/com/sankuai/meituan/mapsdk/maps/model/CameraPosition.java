/*
 * Immutable camera state with public final fields and matching getters. fromLatLngZoom sets tilt
 * and bearing to 0, and Builder makes changed copies. Values are stored as given, without
 * clamping.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** The map camera: target point, zoom level, tilt (pitch) and bearing in degrees. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public static Builder builder() {
        return new Builder();
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public float getTilt() {
        return tilt;
    }

    public float getBearing() {
        return bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition c = (CameraPosition) o;
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, and Objects.equals
        // accepts a null target on both sides.
        return java.util.Objects.equals(target, c.target) && Float.compare(zoom, c.zoom) == 0
                && Float.compare(tilt, c.tilt) == 0 && Float.compare(bearing, c.bearing) == 0;
    }

    @Override
    public int hashCode() {
        // Boxing the floats uses Float.hashCode, which agrees with the Float.compare equality used
        // in equals.
        return java.util.Objects.hash(target, zoom, tilt, bearing);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder() {
        }

        /**
         * Copies every field from previous so that single values can be changed. For example, new
         * Builder(pos).zoom(15f).build() keeps target, tilt and bearing. A null previous leaves a
         * null target and zeros.
         */
        public Builder(CameraPosition previous) {
            if (previous != null) {
                target = previous.target;
                zoom = previous.zoom;
                tilt = previous.tilt;
                bearing = previous.bearing;
            }
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Each build makes a new CameraPosition, so one Builder can produce several without them
         * sharing state.
         */
        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
