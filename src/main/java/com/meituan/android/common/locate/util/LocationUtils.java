package com.meituan.android.common.locate.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;

import com.meituan.android.common.locate.model.OpenCity;
import com.sankuai.common.utils.ConnectionUtils;

import org.json.JSONObject;

import java.util.Locale;

/** Location SDK settings (app channel, uuid, user id, language) and small location helpers. */
public class LocationUtils {
    /** Which app family the location SDK serves. */
    public enum Channel {
        MEITUAN, DIANPING
    }

    private static volatile Channel channel = Channel.MEITUAN;
    private static volatile String uuid = "";
    private static volatile String userid = "";
    private static volatile String language;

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
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }

    public static String base64Encode(byte[] data) {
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
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return false;
        }
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && !(lat == 0 && lon == 0);
    }

    /** Valid coordinates and a fix time. */
    public static boolean isValidLocation(Location location) {
        return isValidLatLon(location) && location.getTime() > 0;
    }

    /** Great-circle distance in metres. */
    public static double meterDistanceBetweenPoints(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    /** Expands an open-city JSON string into an OpenCity parcelable stored under "openCity". */
    public static void putOpenCity(String openCityJson, Bundle target) {
        if (target == null || openCityJson == null || openCityJson.isEmpty()) {
            return;
        }
        try {
            JSONObject o = new JSONObject(openCityJson);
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
}
