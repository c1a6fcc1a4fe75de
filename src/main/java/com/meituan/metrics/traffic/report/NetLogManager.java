/*
 * Collects device and network environment data and routes network log entries to registered
 * listeners and to the Logan log store. Static state shared across calls (the listener list,
 * network probe info, dolphin info and client IP) is set by callers and read again each time
 * buildEnvJson runs. writeToLogan combines that environment JSON with caller tags and details into
 * one NetLogContent entry. notifyListeners is a separate path and does not write to Logan.
 */
package com.meituan.metrics.traffic.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.AppUtils;
import com.meituan.android.common.metricx.MetricxConfig;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.utils.NetworkUtils;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetLogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag array passed with every Logan write made by writeToLogan.
     */
    public static final String[] logTags = new String[]{"request"};
    /**
     * addListener and notifyListeners both lock on this list object, so a listener added during
     * dispatch waits until the loop ends.
     */
    public static List<NetLogListener> listeners = new ArrayList<>();
    /**
     * buildEnvJson reads only its probeInfo, netIPStack, netQuality and isWeakNet keys.
     */
    public static Map<String, Object> netInfo = new LinkedHashMap<>();
    public static Map<String, Object> dolphinInfo = new LinkedHashMap<>();

    public interface NetLogListener {
        void onNetLog(Map<String, Object> tags, JSONObject details);
    }

    /**
     * Replaces the map reference rather than copying entries; a null argument makes buildEnvJson
     * leave out the dolphin field.
     */
    public static void setDolphinInfo(Map<String, Object> dolphinInfo) {
        NetLogManager.dolphinInfo = dolphinInfo;
    }

    public static void addListener(NetLogListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, 15953763)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, 15953763);
        } else {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Builds a new JSON object on each call; string fields that are empty or the text "null"
     * become "" through valueOrDefault.
     */
    public static JSONObject buildEnvJson(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16205801)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16205801);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("app", valueOrDefault(AppUtils.getAppName(context), ""));
            json.put("appVersion", valueOrDefault(MetricxConfig.getInstance().getAppVersion(), ""));
            json.put("buildVersion", valueOrDefault(MetricxConfig.getInstance().getBuildVersion(), ""));
            json.put("uuid", valueOrDefault(MetricxConfig.getInstance().getUuid(), ""));
            json.put("os", "Android");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("deviceProvider", Build.MANUFACTURER);
            json.put("deviceType", Build.MODEL);
            if (!TextUtils.isEmpty(clientIP)) {
                json.put("clientIP", clientIP);
            }
            // String.valueOf turns a null city into "null", which valueOrDefault then maps to "".
            json.put("city", valueOrDefault(String.valueOf(MetricxConfig.getInstance().getCity()), ""));
            json.put("mccmnc", valueOrDefault(NetworkUtils.getMccMnc(context), ""));
            json.put("vpn", NetworkUtils.getVpnStatus(context));
            json.put("wifiName", NetworkUtils.getWifiName(context));
            // Fields are copied only from a non-empty map; a key missing there yields null, and
            // JSONObject.put with a null value removes the mapping, so that field is absent.
            if (netInfo != null && !netInfo.isEmpty()) {
                json.put("probeInfo", netInfo.get("probeInfo"));
                json.put("netIPStack", netInfo.get("netIPStack"));
                json.put("netQuality", netInfo.get("netQuality"));
                json.put("isWeakNet", netInfo.get("isWeakNet"));
            }
            if (dolphinInfo != null && !dolphinInfo.isEmpty()) {
                json.put("dolphin", dolphinInfo);
            }
        } catch (Exception e) {
            LogUtils2.logError("Metricx", "getEnv json出错");
        }
        return json;
    }

    /**
     * Calls listeners in registration order on the caller's thread while holding the list lock; an
     * exception from one listener stops the rest from being called.
     */
    public static void notifyListeners(Map<String, Object> tags, JSONObject log) {
        if (PatchProxy.isSupport(new Object[]{tags, log}, null, changeQuickRedirect, 15326942)) {
            PatchProxy.accessDispatch(new Object[]{tags, log}, null, changeQuickRedirect, 15326942);
        } else {
            synchronized (listeners) {
                for (NetLogListener listener : listeners) {
                    listener.onNetLog(tags, log);
                }
            }
        }
    }

    /**
     * Rebuilds the environment JSON on every write, so the current netInfo, dolphinInfo and
     * clientIP are reflected; the time taken is logged at debug level.
     */
    public static void writeToLogan(Map<String, Object> tags, JSONObject details) {
        if (PatchProxy.isSupport(new Object[]{tags, details}, null, changeQuickRedirect, 2457277)) {
            PatchProxy.accessDispatch(new Object[]{tags, details}, null, changeQuickRedirect, 2457277);
            return;
        }
        long startTime = System.currentTimeMillis();
        Context context = MetricxHelper.getInstance().getContext();
        NetLogContent log = new NetLogContent.Builder()
                .env(NetLogManager.buildEnvJson(context))
                .tags(tags)
                .details(details)
                .build();
        Logan.w(log.toString(), 51, logTags);
        LogUtils2.logDebug("Metrics", "NetLogManager:", "writeToLogan cost:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * For example, null, "" and "null" all return defaultValue, while " null" with a leading space
     * is returned unchanged.
     */
    public static String valueOrDefault(String value, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, defaultValue}, null, changeQuickRedirect, 4583478)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, defaultValue}, null, changeQuickRedirect, 4583478);
        }
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return defaultValue;
        }
        return value;
    }

    public static Map<String, Object> getNetInfo() {
        return netInfo;
    }

    public static Map<String, Object> getDolphinInfo() {
        return dolphinInfo;
    }

    /**
     * Added to the environment JSON as clientIP only when non-empty.
     */
    public static String clientIP;
    public static void setClientIp(String clientIP) {
        NetLogManager.clientIP = clientIP;
    }
}
