/*
 * Holds the location SDK's process-wide settings in volatile statics with null-tolerant setters.
 * It also offers helpers to check and measure fixes, build OpenCity bundles, and keep a one-slot
 * cache of the newest successful fix. Both updateLocationCache overloads feed that cache: the long
 * one turns a fix given as plain values into an MtLocation, then passes it through the short one,
 * whose filters decide what is kept. The fingerprint methods only forward to
 * PerceptionFingerPrintUtils.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;
import com.meituan.android.common.locate.model.OpenCity;
import com.sankuai.common.utils.ConnectionUtils;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/** Location SDK settings (app channel, uuid, user id, language) and small location helpers. */
public class LocationUtils {
    /** Which app family the location SDK serves. */
    public enum Channel {
        MEITUAN, DIANPING
    }

    /**
     * setChannel ignores null, so the channel is never null.
     */
    private static volatile Channel channel = Channel.MEITUAN;
    /**
     * uuid and userid start as "" and their setters turn null into "", so their getters never
     * return null.
     */
    private static volatile String uuid = "";
    private static volatile String userid = "";
    /**
     * Stays null until set, and getLanguage then falls back to the device locale.
     */
    private static volatile String language;
    private static volatile MtLocation locationCache;

    public static void setChannel(Channel c) {
        if (c != null) {
            channel = c;
        }
    }

    public static Channel getChannel() {
        return channel;
    }

    public static void setUuid(String id) {
        uuid = id == null ? "" : id;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUserid(String id) {
        userid = id == null ? "" : id;
    }

    public static String getUserid() {
        return userid;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    /** The language set for geo requests, else the device's ("zh-CN" style). */
    public static String getLanguage() {
        if (language != null && !language.isEmpty()) {
            return language;
        }
        Locale l = Locale.getDefault();
        // A locale with no country yields just its language code.
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the result on one line, and null input gives "" rather than null.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** ConnectionUtils network type: 0 wifi, 2..5 cellular, -1 none, -2 unknown. */
    public static int getNetworkType(Context context) {
        return ConnectionUtils.getNetworkType(context);
    }

    /** Latitude and longitude inside their ranges and not both zero. */
    public static boolean isValidLatLon(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // NaN is rejected here, and the range test below would also fail for it.
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return false;
        }
        // The bounds are inclusive, so 90 and -180 pass. Exactly (0, 0) is rejected, while (0, 5)
        // passes.
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && !(lat == 0 && lon == 0);
    }

    /** Valid coordinates and a fix time. */
    public static boolean isValidLocation(Location location) {
        // A time of 0 or below fails even with good coordinates. location cannot be null here,
        // because isValidLatLon has already returned true for it.
        return isValidLatLon(location) && location.getTime() > 0;
    }

    /** Great-circle distance in metres. */
    public static double meterDistanceBetweenPoints(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        // distanceBetween writes a float into result[0], so the returned double has only float
        // precision.
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    /** Expands an open-city JSON string into an OpenCity parcelable stored under "openCity". */
    public static void putOpenCity(String openCityJson, Bundle target) {
        // Nothing is written for a null bundle or empty text.
        if (target == null || openCityJson == null || openCityJson.isEmpty()) {
            return;
        }
        try {
            // Malformed JSON throws here and is swallowed below, leaving target unchanged.
            JSONObject o = new JSONObject(openCityJson);
            // A missing number becomes -1 and a missing string "", so partial JSON still yields an
            // OpenCity.
            OpenCity city = new OpenCity(o.optLong("mtId", -1), o.optLong("dpId", -1), o.optInt("originCityId", -1),
                    o.optString("name", ""), o.optInt("frontAreaId", -1), o.optString("frontAreaName", ""),
                    o.optString("pinyin", ""), o.optInt("districtId", -1), o.optString("dpName", ""),
                    o.optString("dpPinyin", ""), o.optInt("dpDistrictId", -1));
            city.mtLevel = o.optString("mtLevel", "");
            city.dpDistrictIdStr = o.optString("dpDistrictIdStr", "");
            target.putParcelable("openCity", city);
        } catch (Exception ignored) {
        }
    }

    /** The process's last fix (from the master locator or the new engine), or null. */
    public static MtLocation getLocationCache() {
        return locationCache;
    }

    /** Keeps a successful fix as the process's last fix unless the cached one is newer. */
    public static void updateLocationCache(MtLocation location) {
        // Only status 0 with valid coordinates is cached, so a failed fix never replaces a good
        // one.
        if (location == null || location.getStatusCode() != 0 || !isValidLatLon(location)) {
            return;
        }
        MtLocation old = locationCache;
        // Equal times replace the cached fix, so the later call wins, and an older fix that
        // arrives late is dropped. For example, with time 1000 cached, a new fix at 900 is ignored
        // and one at 1000 replaces it.
        if (old == null || old.getTime() <= location.getTime()) {
            locationCache = location;
        }
    }

    /** Takes a fix pushed from the new location engine into the cache (coordinateType 0 = WGS84). */
    public static void updateLocationCache(String provider, double latitude, double longitude, int statusCode,
                                           int coordinateType, double altitude, float bearing, float accuracy,
                                           float speed, long time, int indoorType, double indoorScore, String from,
                                           int gpsQuality, String source, String extraInfo, String traceId) {
        // A null provider becomes "". statusCode goes in as given, so a non-zero code is built
        // here and then dropped by the cache filter.
        MtLocation location = new MtLocation(provider == null ? "" : provider, statusCode);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The position is stored in whatever coordinate system the engine reports, and no
        // conversion happens here.
        location.setCoordinateType(coordinateType);
        location.setAltitude(altitude);
        location.setBearing(bearing);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(time);
        location.setIndoorType(indoorType);
        // indoorScore is narrowed from double to float here.
        location.setIndoorScore((float) indoorScore);
        location.setFrom(from);
        location.setGpsQuality(gpsQuality);
        location.setSource(source);
        location.setTraceId(traceId);
        if (extraInfo != null && !extraInfo.isEmpty()) {
            Bundle extras = new Bundle();
            try {
                // Each top-level key becomes a string extra, and numbers or nested objects are
                // stored as their optString text.
                JSONObject o = new JSONObject(extraInfo);
                java.util.Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    extras.putString(k, o.optString(k));
                }
            } catch (Exception e) {
                // Text that is not a JSON object is kept whole under "extra".
                extras.putString("extra", extraInfo);
            }
            location.setExtraInfo(extras);
        }
        // A location built here passes through the same status and coordinate checks as any other.
        updateLocationCache(location);
    }

    /** The last gzip location fingerprint (may be ""). */
    public static String getLocationFingerprintCache() {
        return PerceptionFingerPrintUtils.getGzipFingerPrint();
    }

    /** Builds a new gzip location fingerprint now. */
    public static String getLocationFingerprintWithGzip() {
        // Does the same as the map overload called with a null map.
        return PerceptionFingerPrintUtils.generateFingerPrint(null);
    }

    /** Builds a new gzip location fingerprint, recording timings and sizes into bizParams. */
    public static String getLocationFingerprintWithGzip(Map<String, String> bizParams) {
        return PerceptionFingerPrintUtils.generateFingerPrint(bizParams);
    }
}
