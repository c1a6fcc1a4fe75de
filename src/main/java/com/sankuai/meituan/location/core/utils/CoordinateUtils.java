/*
 * Converts between WGS84 and GCJ02 coordinates. The forward direction adds an offset from delta(),
 * which evaluates two trigonometric polynomials around longitude 105 and latitude 35 and scales
 * them from distance to degrees; the reverse direction solves for that offset by fixed-point
 * iteration. Points outside a latitude and longitude box around China pass through unchanged both
 * ways.
 */
package com.sankuai.meituan.location.core.utils;

import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.MTLocation;

/** Converts coordinates between WGS84 and GCJ02 (GCJ02 offsets apply inside China only). */
public final class CoordinateUtils {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private CoordinateUtils() {
    }

    /** Converts from the given system to the other one: WGS84 to GCJ02, GCJ02 to WGS84. */
    public static Coordinate coordinateConvert(double latitude, double longitude, MTLocation.CoordinateType fromType) {
        // Any type other than GCJ02, including null, is treated as WGS84.
        if (fromType == MTLocation.CoordinateType.GCJ02) {
            return gcj02ToWgs84(latitude, longitude);
        }
        return wgs84ToGcj02(latitude, longitude);
    }

    public static boolean outOfChina(double lat, double lng) {
        // Example: (39.9, 116.4) is inside the box; (48.9, 2.35) fails lng < 72.004 and is
        // returned unshifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public static Coordinate wgs84ToGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new Coordinate(lat, lng);
        }
        double[] d = delta(lat, lng);
        return new Coordinate(lat + d[0], lng + d[1]);
    }

    /** Inverse by iteration, accurate to well below a metre. */
    public static Coordinate gcj02ToWgs84(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new Coordinate(lat, lng);
        }
        double wLat = lat;
        double wLng = lng;
        // Solves w = g - delta(w) starting from w = g: each round recomputes the offset at the
        // current guess, stopping once both coordinates move by under 1e-9 degrees, or after 10
        // rounds.
        for (int i = 0; i < 10; i++) {
            double[] d = delta(wLat, wLng);
            double nLat = lat - d[0];
            double nLng = lng - d[1];
            if (Math.abs(nLat - wLat) < 1e-9 && Math.abs(nLng - wLng) < 1e-9) {
                wLat = nLat;
                wLng = nLng;
                break;
            }
            wLat = nLat;
            wLng = nLng;
        }
        return new Coordinate(wLat, wLng);
    }

    private static double[] delta(double lat, double lng) {
        // x and y are offsets from longitude 105 and latitude 35; at exactly (35, 105)
        // transformLat gives -100 and transformLng gives 300.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The polynomial values are distances: dividing by the meridian radius A(1-EE)/magic^1.5,
        // or the parallel radius A cos(lat)/sqrt(magic), then multiplying by 180/pi turns them
        // into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
