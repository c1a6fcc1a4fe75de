/*
 * Builds a map of app and device details once and caches it: OS name and version, a fixed SDK
 * version string, app ID, app version, union ID and device model. Every later caller gets the same
 * map. Empty or missing values are stored as "Unknown".
 */
package com.dianping.realtimelog.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;

import java.util.HashMap;
import java.util.Map;

import dianping.com.nvlinker.NvLinker;

/**
 * 获取 APP 基本信息的 helper
 */
public class AppInfoHelper {
    public static final String UNKNOWN_VALUE = "Unknown";
    public static Map<String, String> commonInfo = null;

    static {
        PaladinFacade.recordId(3576019540783564101L);
    }

    /**
     * 获取 App ID
     */
    public static String getAppId() {
        // Reads "appID" from the cached map, building the map with the application context on
        // first use.
        return getCommonInfo(RealtimeLogInitializer.getAppContext()) != null ? getCommonInfo(RealtimeLogInitializer.getAppContext()).get("appID") : UNKNOWN_VALUE;
    }

    /**
     * 获取具体的 info 信息
     * 首次调用时生成，之后复用
     */
    public static Map<String, String> getCommonInfo(Context context) {
        // Double-checked locking: the context is used only by the call that builds the map, and
        // later calls ignore their argument.
        if (commonInfo == null) {
            synchronized (AppInfoHelper.class) {
                if (commonInfo == null) {
                    commonInfo = new HashMap<>();
                    commonInfo.put("os", "Android");
                    String osVersion = android.os.Build.VERSION.RELEASE;
                    commonInfo.put("osVersion", TextUtils.isEmpty(osVersion) ? UNKNOWN_VALUE : osVersion);
                    commonInfo.put("sdkVersion", "3.0.4");
                    commonInfo.put("appID",String.valueOf(NvLinker.getAppId()));
                    try {
                        // A null context or a failed package lookup throws here and is caught, so
                        // appVersion falls back to "Unknown" and the rest of the map is still
                        // filled.
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        commonInfo.put("appVersion", TextUtils.isEmpty(pInfo.versionName) ? UNKNOWN_VALUE : pInfo.versionName);
                    } catch (Exception e) {
                        commonInfo.put("appVersion", UNKNOWN_VALUE);
                    }
                    String unionID = NvLinker.getUnionId();
                    commonInfo.put("unionID", TextUtils.isEmpty(unionID) ? UNKNOWN_VALUE : unionID);
                    String deviceModel = android.os.Build.MODEL;
                    commonInfo.put("deviceModel", TextUtils.isEmpty(deviceModel) ? UNKNOWN_VALUE : deviceModel);
                }
            }
        }
        return commonInfo;
    }
}
