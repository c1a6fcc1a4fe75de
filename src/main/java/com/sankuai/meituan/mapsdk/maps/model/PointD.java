/*
 * A mutable pair of double coordinates with value equality; Projection passes it to and from its
 * projected-meter conversions.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** A screen point with double coordinates. */
public class PointD {
    /**
     * The fields are public and mutable, so changing one after use as a hash key breaks set and
     * map lookups.
     */
    public double x;
    public double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PointD)) {
            return false;
        }
        PointD p = (PointD) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the Objects.hash-based hashCode.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "PointD(" + x + ", " + y + ")";
    }
}
