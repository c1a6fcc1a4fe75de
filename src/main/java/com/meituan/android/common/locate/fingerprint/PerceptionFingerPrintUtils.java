/*
 * Builds a JSON fingerprint from light, pressure, wifi, cell, recent points, BLE beacons and
 * location mode, trims it to a configured size, and publishes it gzip-compressed and
 * Base64-encoded in the shared gzipFingerPrint field. buildFingerprintObject gathers the sources,
 * buildSizeLimitedFingerprint trims them, and mapToJsonString or getFingerprintWithTimestamp
 * serialize the result. generateFingerPrint and refreshFingerPrint then encode and publish it,
 * while updateGzipFingerPrintMsg accepts a fingerprint supplied from outside when its timestamp is
 * not older. Shared state is gzipFingerPrint (written under lock), the volatile lastUpdateTime and
 * a SharedPreferences cache. An optional map collects status codes and timestamps for logging.
 */
package com.meituan.android.common.locate.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.ble.BleScanner;
import com.meituan.android.common.locate.cache.CacheManager;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.controller.LocationModeManager;
import com.meituan.android.common.locate.loader.LoadAction;
import com.meituan.android.common.locate.platform.logs.LocateLog2;
import com.meituan.android.common.locate.provider.CacheSettings;
import com.meituan.android.common.locate.provider.CellInfoHelper;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.provider.LocationProviderM;
import com.meituan.android.common.locate.provider.LocationProviderS;
import com.meituan.android.common.locate.provider.WifiCellProvider;
import com.meituan.android.common.locate.reporter.FingerprintConfig;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.reporter.PrivacyHornConfig;
import com.meituan.android.common.locate.util.GzipUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.SharedPrefsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 感知指纹工具类
 * 支持传入自定义Map用于打印日志观测
 */
public class PerceptionFingerPrintUtils {
    /**
     * Gzip指纹内存缓存，用于存储gzip之后的感知指纹
     */
    public static volatile String gzipFingerPrint = "";

    /**
     * 基准时间戳：记录指纹获取成功时的时间戳
     */
    public static volatile long lastUpdateTime = -1;
    /**
     * Every write to gzipFingerPrint in this class happens inside this lock. Reads through
     * getGzipFingerPrint rely only on the field being volatile.
     */
    public static final Object lock = new Object();

    /**
     * Returns the last published value without rebuilding anything. It is an empty string until a
     * generate, refresh or update sets it.
     */
    public static String getGzipFingerPrint() {
        return gzipFingerPrint;
    }

    /**
     * When PatchProxy.isSupport reports a replacement, the call goes to accessDispatch and the
     * body is skipped; most methods in both classes open with this guard. The body gzips the text,
     * Base64-encodes the bytes, then passes the result through GzipUtils.encode. It returns an
     * empty string when compression yields null or zero bytes.
     */
    public static String gzipEncode(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 3383)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 3383);
        }
        byte[] gzipByte = GzipUtils.compress(text);
        if (gzipByte == null || gzipByte.length == 0) {
            return "";
        }
        String base64Gzip = LocationUtils.base64Encode(gzipByte);
        return GzipUtils.encode(base64Gzip);
    }

    public static String mapToJsonString(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 9893596)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 9893596);
        }

        // A null result means building was refused (no context, switch off, or components not
        // ready). It becomes "{}", which callers test for.
        JSONObject fingerprintJson = buildSizeLimitedFingerprint(map);

        return fingerprintJson != null ? fingerprintJson.toString() : "{}";
    }

    /**
     * 获取感知指纹JSON字符串，不传入Map
     *
     * @return 感知指纹的JSON字符串表示，如果出错返回"{}"
     */
    public static String getFingerPrintJson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2674747)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2674747);
        }

        return mapToJsonString(null);
    }

    /**
     * 外部获取 gzipFingerPrint 接口 感知指纹
     */
    public static String generateFingerPrint(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 9878217)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 9878217);
        }

        String fingerprintJson = mapToJsonString(map);
        long startGzip = System.currentTimeMillis();
        String gzipFingerPrintLocal = "";
        // An empty or "{}" fingerprint is only logged, and the empty string is still published
        // below. It overwrites any earlier fingerprint.
        if (TextUtils.isEmpty(fingerprintJson) || TextUtils.equals(fingerprintJson, "{}")) {
            LocateLog2.logInfo("感知指纹无效：" + fingerprintJson);
        } else {
            gzipFingerPrintLocal = gzipEncode(fingerprintJson);
        }
        synchronized (lock) {
            gzipFingerPrint = gzipFingerPrintLocal;
        }
        long endGzip = System.currentTimeMillis();

        // The map receives the JSON length, the published length and the gzip start and end times,
        // next to the codes written while building.
        if (map != null) {
            map.put("originLength", String.valueOf(fingerprintJson.length()));
            map.put("fingerPrint", String.valueOf(gzipFingerPrint.length()));
            map.put("startGzip", String.valueOf(startGzip));
            map.put("endGzip", String.valueOf(endGzip));
        }
        return gzipFingerPrint;
    }

    /**
     * 保存当前的新版gzip包指纹到SP
     */
    public static void saveGzipCache(String gzipFinger) {
        if (PatchProxy.isSupport(new Object[]{gzipFinger}, null, changeQuickRedirect, 5638724)) {
            PatchProxy.accessDispatch(new Object[]{gzipFinger}, null, changeQuickRedirect, 5638724);
            return;
        }

        // This is a no-op when the config disables caching.
        if (!FingerprintConfig.getInstance().isSaveCacheEnabled()) {
            return;
        }

        try {
            SharedPreferences cachePrefs = getCachePreferences();
            if (cachePrefs != null) {
                SharedPreferences.Editor editor = cachePrefs.edit();
                if (editor != null) {
                    editor.putString("gZipFingerCache", gzipFinger);
                    // apply() writes asynchronously. Any exception on this path is logged and not
                    // rethrown, so callers never see a failed save.
                    editor.apply();
                }
            }
        } catch (Exception e) {
            LocateLog2.logInfo("PerceptionFingerPrintUtils save GZIP_FINGER_CACHE  Exception: " + Log.getStackTraceString(e));
        }
    }

    public static JSONObject getFingerprintObject() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14943831)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14943831);
        }

        return buildFingerprintObject(null);
    }


    public static JSONObject buildFingerprintObject(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 7757751)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 7757751);
        }

        // Each early exit returns null and records its reason in the map: -1 no context, -2
        // fingerprint switch not 1, -3 readiness check failed.
        Context context = ContextProvider2.getContext();
        if (context == null) {
            if (map != null) {
                map.put("code", String.valueOf(-1));
            }
            return null;
        }

        if (LocateConfig.getInstance().fingerprintSwitch != 1) {
            if (map != null) {
                map.put("code", String.valueOf(-2));
            }
            return null;
        }

        // This registers the context with AppContextHolder before any provider below is queried.
        AppContextHolder.init(context);

        // The readiness check runs only when the config enables it. It then requires
        // CacheSettings, CellInfoHelper and LocateController to all report initialized.
        if (FingerprintConfig.getInstance().isReadyCheckEnabled() && (!CacheSettings.initialized || !CellInfoHelper.initialized || !LocateController.initialized)) {
            if (map != null) {
                map.put("code", String.valueOf(-3));
            }
            return null;
        }

        if (map != null) {
            map.put("hasStartLoading", String.valueOf(LoadAction.hasStartLoading));
        }

        // Stage end times start at -1, so a stage that never ran shows -1 in the map.
        JSONObject json = new JSONObject();
        long addFingerStart = System.currentTimeMillis();
        long addLightEnd = -1;
        long addPressureEnd = -1;
        long addWifiEnd = -1;
        long addCellEnd = -1;
        long addLastPEnd = -1;
        long addBleEnd = -1;
        long addModeEnd = -1;

        // 若异常日志本身抛出异常，后续各阶段耗时保持为 -1
        try {
            // Each source has its own try, so a failing provider just leaves its keys out. Later
            // sources still run, and its end time is still recorded.
            try {
                com.meituan.android.common.locate.provider.LocationProviderM.getInstance(context).addLightInfo(json);
            } catch (Exception e) {
                WifiCellProvider.logException("light exception", e.toString());
            }
            addLightEnd = System.currentTimeMillis();

            try {
                com.meituan.android.common.locate.provider.LocationProviderS.getInstance(context).addPressureInfo(json);
            } catch (Exception e) {
                WifiCellProvider.logException("pressure exception", e.toString());
            }
            addPressureEnd = System.currentTimeMillis();

            try {
                WifiCellProvider.getInstance().addWifiInfo(json);
            } catch (Exception e) {
                WifiCellProvider.logException("wifi exception", e.toString());
            }
            addWifiEnd = System.currentTimeMillis();

            try {
                WifiCellProvider.getInstance().addCellInfo(json);
            } catch (Exception e) {
                WifiCellProvider.logException("cell exception", e.toString());
            }
            addCellEnd = System.currentTimeMillis();

            try {
                com.meituan.android.common.locate.controller.LocateController.getInstance().addLastPoints(json, false);
            } catch (Exception e) {
                WifiCellProvider.logException("lastPoints exception", e.toString());
            }
            addLastPEnd = System.currentTimeMillis();

            try {
                JSONArray beacons = BleScanner.getInstance().getBeacons(BleScanner.BleScanType.FINGERPRINT);
                // Beacons are added only when the scan returned a non-empty array, so an empty
                // scan leaves no "beacons" key.
                if (null != beacons && beacons.length() > 0) {
                    json.put("beacons", beacons);
                }
            } catch (Exception e) {
                WifiCellProvider.logException("beacons exception", e.toString());
            }
            addBleEnd = System.currentTimeMillis();

            try {
                // Mode is added only when an earlier source put at least one key, so a fingerprint
                // with no data stays an empty object.
                if (json.length() > 0) {
                    String mode = LocationModeManager.getInstance().getMode();
                    json.put("mode", mode);
                }
            } catch (Exception e) {
                WifiCellProvider.logException("mode exception", e.toString());
            }
            addModeEnd = System.currentTimeMillis();
        } catch (Exception e) {
            LocateLog2.logWithLevel("getLocationFingerprintObject Exception: " + e.toString(), 3);
        }
        long addFingerEnd = System.currentTimeMillis();

        if (map != null) {
            // Code 0 is written even when every source failed and the JSON is empty.
            map.put("code", String.valueOf(0));
            map.put("addFingerStart", String.valueOf(addFingerStart));
            map.put("addLightEnd", String.valueOf(addLightEnd));
            map.put("addPressureEnd", String.valueOf(addPressureEnd));
            map.put("addWifiEnd", String.valueOf(addWifiEnd));
            map.put("addCellEnd", String.valueOf(addCellEnd));
            map.put("addLastPEnd", String.valueOf(addLastPEnd));
            map.put("addBleEnd", String.valueOf(addBleEnd));
            map.put("addModeEnd", String.valueOf(addModeEnd));
            map.put("addFingerEnd", String.valueOf(addFingerEnd));
        }

        return json;
    }

    /**
     * 带大小限制的感知指纹构建方法
     *
     * @param map 用于记录日志观测数据的Map，可为null
     * @return 构建好的感知指纹JSONObject
     */
    public static JSONObject buildSizeLimitedFingerprint(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 11766471)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 11766471);
        }

        // 构建基础的感知指纹
        JSONObject fingerprintJson = buildFingerprintObject(map);
        // isLimitSize is read once here for the map, while the branch below reads the config
        // again.
        boolean isLimitSize = FingerprintConfig.getInstance().isLimitSize();
        boolean fingerIsNull = fingerprintJson == null;

        long limitStart = System.currentTimeMillis();

        // 如果需要限制大小，检查并删减到指定大小以下
        if (FingerprintConfig.getInstance().isLimitSize() && fingerprintJson != null) {
            long fingerprintMaxSize = FingerprintConfig.getInstance().getFingerprintMaxSize();
            String fingerprint = fingerprintJson.toString();
            int del_before = fingerprint.length();

            // Each pass removes the last element of cell_towers, or of beacons when no cells
            // remain, or of wifi_towers when neither remains, then re-serializes to recheck.
            // optJSONArray returns the array held in fingerprintJson, so removals change it in
            // place. For example, with a max of 1000 and a 1150-char string, cell towers are
            // dropped one at a time until the length is at most 1000 or cells run out.
            while (fingerprint.length() > fingerprintMaxSize) {
                // 删除逻辑：从基站、BLE到wifi逐个删除，每次删除数组中的最后一个元素
                JSONArray cellTowers = fingerprintJson.optJSONArray("cell_towers");
                if (cellTowers != null && cellTowers.length() != 0) {
                    int lastIndex = cellTowers.length() - 1;
                    cellTowers.remove(lastIndex);

                } else {
                    JSONArray ble = fingerprintJson.optJSONArray("beacons");
                    if (ble != null && ble.length() != 0) {
                        int lastIndex = ble.length() - 1;
                        ble.remove(lastIndex);
                    } else {
                        JSONArray wifiTowers = fingerprintJson.optJSONArray("wifi_towers");
                        if (wifiTowers != null && wifiTowers.length() > 0) {
                            // 删除wifi数组中的最后一个元素
                            int lastIndex = wifiTowers.length() - 1;
                            wifiTowers.remove(lastIndex);
                        } else {
                            // 基站、BLE和wifi都已经删完，退出循环
                            LogUtils.log("FingerprintSizeLimit:基站、wifi、ble都已删除完毕或者版本太低无法删除（Android<=18）");
                            // With all three arrays empty, nothing more can be removed. The loop
                            // stops even if the JSON still exceeds the limit.
                            break;
                        }
                    }
                }

                // 重新获取JSON长度，准备下一轮比较
                fingerprint = fingerprintJson.toString();
            }
            int del_after = fingerprint.length();
            LogUtils.log("FingerprintSizeLimit:" + "del_before:" + del_before + " del_after:" + del_after + " fingerprintMaxSize:" + fingerprintMaxSize);
        }

        long limitEnd = System.currentTimeMillis();

        if (map != null) {
            map.put("isLimitSize", String.valueOf(isLimitSize));
            map.put("fingerIsNull", String.valueOf(fingerIsNull));
            map.put("limitStart", String.valueOf(limitStart));
            map.put("limitEnd", String.valueOf(limitEnd));
        }

        LogUtils.log("getLocationFingerprint:" + fingerprintJson);

        return fingerprintJson;
    }

    /**
     * 刷新感知指纹
     */
    public static void refreshFingerPrint() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9335604)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9335604);
            return;
        }

        // 重置基准时间戳，由指纹构建时设置
        lastUpdateTime = -1;

        // 更新gzip指纹
        JSONObject fingerprintJson = getFingerprintWithTimestamp();
        // A null fingerprint becomes "{}", which is still encoded and published here, unlike
        // generateFingerPrint which publishes an empty string.
        String fingerJsonStr = (fingerprintJson == null ? "{}" : fingerprintJson.toString());
        String gzipFingerPrintLocal = gzipEncode(fingerJsonStr);
        synchronized (lock) {
            gzipFingerPrint = gzipFingerPrintLocal;
        }

        // 将当前的新版gzip包指纹保存到SP
        saveGzipCache(gzipFingerPrintLocal);

        if (PrivacyHornConfig.getInstance().getSyncOldFinger() && lastUpdateTime > 0L) {
            InnerMTLocationManager.updateNewGzipFingerPrintMsg(gzipFingerPrintLocal, lastUpdateTime);
        }
    }

    /**
     * 获取包含时间戳信息的指纹
     *
     * @return 包含时间戳的指纹对象
     */
    public static JSONObject getFingerprintWithTimestamp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1793617)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1793617);
        }

        // 构建感知指纹对象
        JSONObject res = buildSizeLimitedFingerprint(null);

        if (res != null) {
            try {
                // A result without any wifi, cell or beacon key counts as empty and returns null,
                // even if light, pressure or points were added.
                if (!res.has("wifi_towers") && !res.has("cell_towers") && !res.has("beacons")) {
                    return null;
                }
                long nowTime = System.currentTimeMillis();
                // The same millisecond value goes into "ts" and lastUpdateTime, so the synced
                // timestamp matches the one inside the JSON.
                res.put("ts", nowTime);
                lastUpdateTime = nowTime;
            } catch (Exception e) {
            }
        }

        return res;
    }

    public static SharedPreferences getCachePreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1881133)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1881133);
        }

        // A null context returns null without creating the preferences.
        if (ContextProvider2.getContext() == null) {
            return null;
        }
        // This is a double-checked lazy init. The volatile field makes the created preferences
        // visible to other threads once assigned.
        if (fingerCachePrefs == null) {
            synchronized (CacheManager.class) {
                if (fingerCachePrefs == null) {
                    fingerCachePrefs = SharedPrefsUtil.getSharedPreferences("gZipFingerCache");
                }
            }
        }
        return fingerCachePrefs;
    }

    public static volatile SharedPreferences fingerCachePrefs;

    public static void updateGzipFingerPrintMsg(String newGzipFinger, long ts) {
        if (PatchProxy.isSupport(new Object[]{newGzipFinger, new Long(ts)}, null, changeQuickRedirect, 11977996)) {
            PatchProxy.accessDispatch(new Object[]{newGzipFinger, new Long(ts)}, null, changeQuickRedirect, 11977996);
            return;
        }

        // The update is accepted only when the sync-new-finger flag is on and the value is neither
        // empty nor "{}".
        if (PrivacyHornConfig.getInstance().getSyncNewFinger()
                && !TextUtils.isEmpty(newGzipFinger)
                && !"{}".equals(newGzipFinger)) {
            // An older timestamp is ignored, but an equal one replaces the current value. Since
            // lastUpdateTime starts at -1, any non-negative ts passes before the first refresh.
            if (ts < lastUpdateTime) {
                return;
            }

            synchronized (lock) {
                gzipFingerPrint = newGzipFinger;
            }
            lastUpdateTime = ts;

            saveGzipCache(newGzipFinger);
        }
    }

    /**
     * This hook is passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
