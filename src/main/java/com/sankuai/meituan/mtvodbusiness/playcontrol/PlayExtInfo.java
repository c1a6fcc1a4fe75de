/*
 * Gathers device, app, network, location and session details into one object whose @SerializedName
 * keys give its JSON field names under Gson, while @Keep stops the shrinker from removing or
 * renaming it. The static getPlayExtInfo factories collect live values (screen size, cached
 * location, city id, network type, app version and package name) and pass them to the fullest
 * constructor. Every constructor fixes bitSwitch, os, osVersion, deviceType and playerVersion
 * itself. Each also copies the token held by PlayTokenHolder at construction time, so a token set
 * later does not change an existing object.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.proxy.CacheLocationProvider;
import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.utils.AppInfoUtils;
import com.sankuai.meituan.mtvodbusiness.utils.NetworkUtils;

/**
 * 播放扩展信息
 */
@Keep
public class PlayExtInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("screenWidth")
    public int screenWidth;

    @SerializedName("screenHeight")
    public int screenHeight;

    /**
     * Holds whatever the constructor is given; getPlayExtInfo always passes 60.
     */
    @SerializedName("screenFrameRate")
    public int screenFrameRate;

    /**
     * Set to "open" by every constructor; no constructor takes it as a parameter.
     */
    @SerializedName("bitSwitch")
    public String bitSwitch;

    @SerializedName("os")
    public String os;

    /**
     * The Android API level as a decimal string, for example API level 30 becomes "30".
     */
    @SerializedName("osVersion")
    public String osVersion;

    @SerializedName("deviceType")
    public String deviceType;                     //设备型号

    /**
     * Set to the empty string by the two constructors that take no tag argument.
     */
    @SerializedName("tag")
    public String tag;

    @SerializedName("playerVersion")
    public String playerVersion;

    @SerializedName("networkType")
    public String networkType;

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("appName")
    public String appName;
    /**
     * Copied from PlayTokenHolder when the object is built, so it is null if no token had been set
     * by then.
     */
    @SerializedName("playToken")
    public String playToken;

    /**
     * From getPlayExtInfo, the city id converted to a decimal string, so the 0L fallback becomes
     * "0".
     */
    @SerializedName("cityCode")
    public String cityCode;

    /**
     * 0.0 together with longitude when getPlayExtInfo finds no cached location.
     */
    @SerializedName("latitude")
    public double latitude;
    /**
     * Set from DeviceLevel.getValue() only by the two constructors that take a Context; the other
     * two leave it at 0.
     */
    @SerializedName("deviceLevel")
    public int deviceLevel;

    @SerializedName("longitude")
    public double longitude;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1587543722272141318L);
    }

    /**
     * Fullest form, used by getPlayExtInfo; the Context must be non-null because it is passed to
     * DeviceLevelUtils for the device level.
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate, String cityCode, double latitude, double longitude, String networkType, String appVersion, String appName, String tag, @NonNull Context context) {
        // When a patch handles this constructor, none of the field assignments below run.
        if (PatchProxy.isSupport(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName, tag, context}, this, changeQuickRedirect, 12594473)) {
            PatchProxy.accessDispatch(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName, tag, context}, this, changeQuickRedirect, 12594473);
            return;
        }
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        this.bitSwitch = "open";
        this.os = "Android";
        this.osVersion = Build.VERSION.SDK_INT + "";
        this.deviceType = Build.MODEL + "";
        this.tag = tag;
        this.playerVersion = "2.0.0";
        this.playToken = PlayTokenHolder.getPlayToken();
        this.deviceLevel = DeviceLevelUtils.getDeviceLevel(context).getValue();
    }

    /**
     * Same as the tagged Context constructor except that tag is set to the empty string.
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate, String cityCode, double latitude, double longitude, String networkType, String appVersion, String appName, @NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName, context}, this, changeQuickRedirect, 2934465)) {
            PatchProxy.accessDispatch(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName, context}, this, changeQuickRedirect, 2934465);
            return;
        }
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        this.bitSwitch = "open";
        this.os = "Android";
        this.osVersion = Build.VERSION.SDK_INT + "";
        this.deviceType = Build.MODEL + "";
        this.tag = "";
        this.playerVersion = "2.0.0";
        this.playToken = PlayTokenHolder.getPlayToken();
        this.deviceLevel = DeviceLevelUtils.getDeviceLevel(context).getValue();
    }

    /**
     * Neither tag nor Context is taken: tag becomes the empty string and deviceLevel stays 0.
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate, String cityCode, double latitude, double longitude, String networkType, String appVersion, String appName) {
        if (PatchProxy.isSupport(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName}, this, changeQuickRedirect, 1280883)) {
            PatchProxy.accessDispatch(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName}, this, changeQuickRedirect, 1280883);
            return;
        }
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        this.bitSwitch = "open";
        this.os = "Android";
        this.osVersion = Build.VERSION.SDK_INT + "";
        this.deviceType = Build.MODEL + "";
        this.tag = "";
        this.playerVersion = "2.0.0";
        this.playToken = PlayTokenHolder.getPlayToken();
    }

    /**
     * Keeps the caller's tag but takes no Context, so deviceLevel stays 0.
     */
    public PlayExtInfo(int screenWidth, int screenHeight, int screenFrameRate, String cityCode, double latitude, double longitude, String networkType, String appVersion, String appName, String tag) {
        if (PatchProxy.isSupport(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName, tag}, this, changeQuickRedirect, 4974676)) {
            PatchProxy.accessDispatch(new Object[]{screenWidth, screenHeight, screenFrameRate, cityCode, latitude, longitude, networkType, appVersion, appName, tag}, this, changeQuickRedirect, 4974676);
            return;
        }
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.screenFrameRate = screenFrameRate;
        this.networkType = networkType;
        this.appVersion = appVersion;
        this.appName = appName;
        this.bitSwitch = "open";
        this.os = "Android";
        this.osVersion = Build.VERSION.SDK_INT + "";
        this.deviceType = Build.MODEL + "";
        this.tag = tag;
        this.playerVersion = "2.0.0";
        this.playToken = PlayTokenHolder.getPlayToken();
    }


    /**
     * Returns a two-element array, index 0 latitude and index 1 longitude, taken from the cached
     * location or left at 0.0 when none is cached, so callers never receive null.
     */
    @NonNull
    private static double[] getLatLng() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3690139)) {
            return (double[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3690139);
        }
        double[] latLng = new double[]{0.0d, 0.0d};
        MtLocation mtLocation = CacheLocationProvider.getInstance().getLocation("");
        if (mtLocation != null) {
            latLng[0] = mtLocation.getLatitude();
            latLng[1] = mtLocation.getLongitude();
        }
        return latLng;
    }

    /**
     * Same as the two-argument factory with an empty tag.
     */
    public static PlayExtInfo getPlayExtInfo(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1754308)) {
            return (PlayExtInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1754308);
        }
        return getPlayExtInfo(context, "");
    }

    public static PlayExtInfo getPlayExtInfo(@NonNull Context context, String tag) {
        if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, 7494546)) {
            return (PlayExtInfo) PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, 7494546);
        }
        double[] latLng = getLatLng();
        // Asks the "city" service for "cityId", passing 0L as the fallback value, and converts the
        // result to a string.
        String cityCode = String.valueOf(com.meituan.android.talmetia.TalmeTiaProxy.INSTANCE.getService("city").get("cityId", 0L));
        // Screen size, version name and package name come from AppInfoUtils; the network type is
        // turned into its name string before it is stored.
        return new PlayExtInfo(AppInfoUtils.getScreenWidth(context), AppInfoUtils.getScreenHeight(context), 60, cityCode, latLng[0], latLng[1],
                NetworkUtils.networkTypeName(NetworkUtils.getNetworkType(context)), AppInfoUtils.getVersionName(context), AppInfoUtils.getPackageName2(context), tag, context);
    }

}
