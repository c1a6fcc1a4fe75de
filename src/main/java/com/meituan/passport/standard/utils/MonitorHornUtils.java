/*
 * Provides the monitoring sampling settings pushed by the Horn config service. The first getConfig
 * call registers for updates. Each update is parsed with Gson and replaces the current settings,
 * and every getter reads a field of whatever settings are current at that moment.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.passport.standard.pojo.StdMonitorHornBean;

// 监控采样配置，来自horn；未下发时各采样率为0，不上报
public class MonitorHornUtils {
    /**
     * Guards against registering the update callback more than once.
     */
    public static volatile boolean registered = false;
    /**
     * Starts as a default bean, so getters never see null before the first update arrives.
     */
    public static volatile StdMonitorHornBean config = new StdMonitorHornBean();

    public static StdMonitorHornBean getConfig() {
        if (!registered) {
            registered = true;
            // Registration is lazy, so no update arrives until some getter has been called.
            Horn.register("passport_std_monitor_config", MonitorHornUtils::onConfigUpdate);
        }
        return config;
    }

    public static void onConfigUpdate(boolean res, String content) {
        // A failed fetch or empty content keeps the current settings.
        if (!res || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            StdMonitorHornBean bean = new Gson().fromJson(content, StdMonitorHornBean.class);
            // Gson gives null for the content "null"; in that case the old settings are kept.
            if (bean != null) {
                config = bean;
            }
        } catch (Throwable e) {
            // Malformed content is logged as a warning and the current settings stay in effect.
            StandardLogger.logWarn("MonitorHornUtils", "Exception e=" + e, "");
        }
    }

    // 采样值按random.nextInt(100000)比较，换算为0-1的采样率
    public static double toSampleRate(int sampling) {
        // Floating-point division keeps the fraction: 5000 gives 0.05, and 100000 gives 1.0.
        return sampling / 100000.0;
    }

    public static boolean isRaptorReportDisabled() {
        return getConfig().disableReportRaptor;
    }

    public static boolean isBetterCostTimeDisabled() {
        return getConfig().disableBetterCostTime;
    }

    /**
     * This and the getters below return raw sampling values out of 100000; pass them through
     * toSampleRate to get a 0-1 rate.
     */
    public static int getRequestOversizeRate() {
        return getConfig().stdRequestOversize;
    }

    public static int getRequestHitRate() {
        return getConfig().stdRequestHitTime;
    }

    public static int getRequestNotHitRate() {
        return getConfig().stdRequestNotHitTime;
    }

    public static int getResponseHitRate() {
        return getConfig().stdResponseHitTime;
    }

    public static int getResponseNotHitRate() {
        return getConfig().stdResponseNotHitTime;
    }

    public static int getRequestUrlRate() {
        return getConfig().stdRequestUrl;
    }

    public static int getResponseUrlRate() {
        return getConfig().stdResponseUrl;
    }

    public static int getLogoutRate() {
        return getConfig().stdLogout;
    }
}
