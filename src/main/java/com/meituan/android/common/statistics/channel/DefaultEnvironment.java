/*
 * Holds the key/value environment that statistics reports carry, with app, session, device and
 * network facts under short keys, plus a download channel read on demand under "ch". The
 * constructor creates a concurrent map whose put turns null values into empty strings. It then has
 * init queue one task on StatisticsHandler, which fills the map in app, network, device order,
 * logs it as JSON and finally replays stored sync info. Afterwards setEnvironment may only
 * overwrite keys already present (or "lch"), while both update methods add or replace any key.
 */
package com.meituan.android.common.statistics.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsHandler;
import com.meituan.android.common.statistics.ipc.independent.SyncInfoHandler;
import com.meituan.android.common.statistics.session.SessionManager;
import com.meituan.android.common.statistics.utils.DeviceUtil;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.TrackIDUtil;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class DefaultEnvironment implements Serializable {
    /**
     * Robust patch hook checked by PatchProxy at the top of each method except getEnvironment.
     * When it holds a patch for a method, that patch runs in place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context mContext;

    @NonNull
    public Map<String, String> mEnvironmentMap;

    public DefaultEnvironment(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15788377)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15788377);
            return;
        }
        this.mContext = context;
        // ConcurrentHashMap rejects null values, so store them as empty strings
        this.mEnvironmentMap = new ConcurrentHashMap<String, String>() {
            @Override
            public String put(String str, String str2) {
                return super.put(str, str2 == null ? "" : str2);
            }
        };
        // The map is filled by the task that init queues, not here, so its keys appear only once
        // StatisticsHandler runs that task.
        init();
    }

    /**
     * Fills the app name, the two session ids from SessionManager, the fixed platform "android",
     * version name and code, SDK version, build number and package name.
     */
    private void assembleAppEnvInfo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 137531)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 137531);
            return;
        }
        this.mEnvironmentMap.put("appnm", LXAppUtils.getApplicationName(this.mContext));
        this.mEnvironmentMap.put("msid", SessionManager.getOrNewSessionId(this.mContext));
        this.mEnvironmentMap.put("app_session", SessionManager.getOrNewAppSessionId(this.mContext));
        this.mEnvironmentMap.put("ct", "android");
        this.mEnvironmentMap.put("app", LXAppUtils.getVersionName(this.mContext));
        this.mEnvironmentMap.put("version_code", LXAppUtils.getVersionCode(this.mContext));
        this.mEnvironmentMap.put("sdk_ver", "4.111.0");
        this.mEnvironmentMap.put("buildid", LXAppUtils.getBuildNum(this.mContext));
        this.mEnvironmentMap.put("pn", this.mContext.getPackageName());
    }

    private void assembleDeviceEnvInfo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 9751559)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 9751559);
            return;
        }
        // "is_harmony" is only written on HarmonyOS; elsewhere the key is absent rather than
        // "false", so setEnvironment cannot set it there.
        if (LXAppUtils.isHarmonyOs()) {
            this.mEnvironmentMap.put("is_harmony", String.valueOf(true));
        }
        // Build fields may be null, so each falls back to the literal "unknown" instead of the
        // empty string the map would store for null.
        this.mEnvironmentMap.put("os", Build.VERSION.RELEASE == null ? "unknown" : Build.VERSION.RELEASE);
        this.mEnvironmentMap.put("osn", Build.HOST == null ? "unknown" : Build.HOST);
        this.mEnvironmentMap.put("dm", Build.MODEL == null ? "unknown" : Build.MODEL);
        this.mEnvironmentMap.put("brand", Build.BRAND == null ? "unknown" : Build.BRAND);
        this.mEnvironmentMap.put("android_id", LXAppUtils.getAndroidId(this.mContext));
        this.mEnvironmentMap.put("sc", DeviceUtil.getScreenResolution(this.mContext));
        this.mEnvironmentMap.put("app_arch", String.valueOf(ProcessUtils.is64Bit()));
        this.mEnvironmentMap.put("scale", DeviceUtil.getScreenDPI(this.mContext));
        this.mEnvironmentMap.put("mk_trackid", TrackIDUtil.getTrackId(this.mContext));
    }

    private void assembleNetEnvInfo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3130903)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3130903);
            return;
        }
        this.mEnvironmentMap.put("mno", AppUtil.getMNO(this.mContext));
        // In a QQ process the "apn" key is never written, so a later setEnvironment("apn", ...)
        // there returns false, while update("apn", ...) still adds it.
        if (Statistics.isQQProcess()) {
            LogUtil.log("note:QQ process don't set ssid");
        } else {
            this.mEnvironmentMap.put("apn", LXAppUtils.getAPN(this.mContext));
        }
        this.mEnvironmentMap.put("net", LXAppUtils.getNetWorkType(this.mContext));
        this.mEnvironmentMap.put("wifi", LXAppUtils.getWifiState(this.mContext));
        this.mEnvironmentMap.put("mac", LXAppUtils.mac(this.mContext));
        this.mEnvironmentMap.put("bssid", LXAppUtils.getBSSID(this.mContext));
    }

    /**
     * Reads the channel from the installed APK at sourceDir. It stops at the first entry whose
     * name starts with "META-INF/mtchannel" and keeps everything after the first underscore. For
     * "META-INF/mtchannel_abc_def" the first split part is 18 characters, so substring(19) yields
     * "abc_def". Any failure opening or reading the file leaves "undefined".
     */
    private String getAppDownloadChannel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 16328346)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 16328346);
        }
        String channel = "undefined";
        ApplicationInfo applicationInfo = this.mContext.getApplicationInfo();
        // The channel is encoded in the name of a marker entry inside the APK
        try (ZipFile zipFile = new ZipFile(applicationInfo.sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String name;
            while (true) {
                if (!entries.hasMoreElements()) {
                    // Reaching the end without a match leaves an empty name, whose split has one
                    // part, so the result stays "undefined"; an entry with no underscore ends the
                    // same way.
                    name = "";
                    break;
                }
                name = entries.nextElement().getName();
                if (name.startsWith("META-INF/mtchannel")) {
                    break;
                }
            }
            String[] splitChannelArray = name.split("_");
            if (splitChannelArray.length >= 2) {
                channel = name.substring(splitChannelArray[0].length() + 1);
            }
        } catch (Exception unused) {
        }
        return channel;
    }

    /**
     * Fetches the stored sync info string from the SyncInfoHandler singleton and passes it
     * straight back to that singleton's start handler.
     */
    private static void handleSyncInfo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 11480957)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 11480957);
            return;
        }
        SyncInfoHandler instance = SyncInfoHandler.getInstance();
        instance.handleSyncInfoOnStart(instance.getSyncInfoStr());
    }

    private void init() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8421365)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8421365);
        } else {
            // One queued task keeps the steps in order: the map is complete before it is logged,
            // and sync info is handled last.
            StatisticsHandler.getInstance().commit(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    DefaultEnvironment.this.assembleAppEnvInfo();
                    DefaultEnvironment.this.assembleNetEnvInfo();
                    DefaultEnvironment.this.assembleDeviceEnvInfo();
                    DefaultEnvironment.this.logMapInfo(DefaultEnvironment.this.mEnvironmentMap);
                    DefaultEnvironment.handleSyncInfo();
                }
            });
        }
    }

    /**
     * Converts the map to JSON and writes it to Logan. A null conversion is skipped, and any
     * exception is swallowed so logging cannot break the assembly task.
     */
    private void logMapInfo(@NonNull Map<String, ?> map) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect2, 11097275)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect2, 11097275);
            return;
        }
        try {
            JSONObject mapToJSONObject = JsonUtil.mapToJSONObject(map);
            if (mapToJSONObject != null) {
                Logan.w(mapToJSONObject.toString(), 8);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the value already under "ch", including one put earlier through update; otherwise it
     * reads the APK once and caches the result. Since getAppDownloadChannel never returns null, a
     * failed read caches "undefined" and is not retried.
     */
    public String initChannel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2458199)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2458199);
        } else if (!this.mEnvironmentMap.containsKey("ch")) {
            String appDownloadChannel = getAppDownloadChannel();
            this.mEnvironmentMap.put("ch", appDownloadChannel);
            return appDownloadChannel;
        } else {
            return this.mEnvironmentMap.get("ch");
        }
    }

    /**
     * Only overwrites keys that already exist, with "lch" as the one key that may be added new; an
     * empty or null key returns false. A call made before the init task has filled the map finds
     * no key and also returns false. A null value is stored as an empty string.
     */
    public boolean setEnvironment(String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect2, 14711463)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect2, 14711463)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            if (!this.mEnvironmentMap.containsKey(str) && !"lch".equals(str)) {
                return false;
            }
            Map<String, String> map = this.mEnvironmentMap;
            if (str2 == null) {
                str2 = "";
            }
            map.put(str, str2);
            return true;
        }
    }

    /**
     * Puts unconditionally, adding keys that setEnvironment would refuse. The overriding put turns
     * a null value into "", while a null key makes ConcurrentHashMap throw NullPointerException.
     */
    public void update(String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect2, 5092791)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect2, 5092791);
        } else {
            this.mEnvironmentMap.put(str, str2);
        }
    }

    public void update(Map<String, String> map) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect2, 11004186)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect2, 11004186);
        } else if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                this.mEnvironmentMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later updates and their own writes go
     * through the same null-replacing put.
     */
    @NonNull
    public Map<String, String> getEnvironment() {
        return this.mEnvironmentMap;
    }
}
