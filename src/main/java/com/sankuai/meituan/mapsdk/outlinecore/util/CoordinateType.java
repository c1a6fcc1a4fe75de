/*
 * Integer codes of the coordinate system of a JsBridgeHost request, whose default is GCJ02.
 */
package com.sankuai.meituan.mapsdk.outlinecore.util;

/** Coordinate systems of an area request. */
public final class CoordinateType {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private CoordinateType() {
    }
}
