/*
 * Carries one point for RecceDownloadRunnable.checkArea: latitude, longitude, context and map key
 * are fixed at construction, while coordinate type and the online switch are public mutable fields
 * with defaults.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import android.content.Context;

import com.sankuai.meituan.mapsdk.outlinecore.util.CoordinateType;

/** An area query for one point: where it is, in which coordinate system, and whether an online check is allowed. */
public class JsBridgeHost {
    public final double latitude;
    public final double longitude;
    public final Context context;
    public final String mapKey;
    /**
     * GCJ02 unless setCoordinateType changes it; values come from CoordinateType.
     */
    public int coordinateType = CoordinateType.COORDINATE_TYPE_GCJ02;
    /**
     * True by default.
     */
    public boolean enabled = true;

    public JsBridgeHost(double latitude, double longitude, Context context, String mapKey) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.mapKey = mapKey;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** false: answer from the local outline only, without an online lookup. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
