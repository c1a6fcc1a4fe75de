/*
 * Collects device facts from Build, display metrics and telephony, each getter giving an empty
 * string instead of null when a value is missing. initDeviceInfo builds a snapshot that
 * getDeviceInfo returns until the next init; before any init it is an empty map. A shared atomic
 * counter, driven by the start and stop callbacks OneIdHandler registers, tells whether the app is
 * in the foreground.
 */
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Device facts for identity and statistics: device info, operator, Wi-Fi MAC, foreground state. */
public class AppUtil {
    private static final AtomicInteger startedActivities = new AtomicInteger();
    private static volatile Map<String, String> deviceInfo = Collections.emptyMap();

    /** Collects the device's model, brand, OS and screen into the device-info cache. */
    public static void initDeviceInfo(Context context) {
        Map<String, String> info = new LinkedHashMap<>();
        // String.valueOf keeps every value non-null; a null Build field becomes the text "null".
        info.put("brand", String.valueOf(Build.BRAND));
        info.put("model", String.valueOf(Build.MODEL));
        info.put("manufacturer", String.valueOf(Build.MANUFACTURER));
        info.put("os", "android");
        info.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        // Without a context only the Build fields are collected; screen, density and operator are
        // left out.
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width and height in pixels, e.g. "1080*2340".
            info.put("screen", dm.widthPixels + "*" + dm.heightPixels);
            info.put("density", String.valueOf(dm.densityDpi));
            info.put("mno", getMNO(context));
        }
        // Publishing a fully built unmodifiable map through the volatile field lets readers see
        // either the old or the new snapshot, never a half-filled one.
        deviceInfo = Collections.unmodifiableMap(info);
    }

    public static Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    /** The SIM's operator code (MCC+MNC, e.g. "46000"), or "". */
    public static String getMNO(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** The first IMEI when the app may read it (READ_PHONE_STATE granted and the OS allows it), else "". */
    @android.annotation.SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI1(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later read slot 0 with getImei; older versions use getDeviceId.
            String imei = tm == null ? null : (Build.VERSION.SDK_INT >= 26 ? tm.getImei(0) : tm.getDeviceId());
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address through the privacy layer, or "". */
    public static String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }
        // The Wi-Fi manager comes from Privacy under the scene name "unionid" and may be null,
        // which gives "".
        MtWifiManager wm = Privacy.createWifiManager(context, "unionid");
        String mac = wm == null ? null : wm.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** Whether an activity of the app is started (tracked once device.lifecycle.init has run). */
    public static boolean isForeground() {
        return startedActivities.get() > 0;
    }

    public static void onActivityStarted() {
        startedActivities.incrementAndGet();
    }

    public static void onActivityStopped() {
        // An unmatched stop, e.g. for an activity started before the callbacks were registered,
        // would push the count below 0; it is reset to 0 so the next start counts as foreground.
        if (startedActivities.decrementAndGet() < 0) {
            startedActivities.set(0);
        }
    }
}
