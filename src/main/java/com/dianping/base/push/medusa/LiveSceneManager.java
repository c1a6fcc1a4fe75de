/*
 * Works out which vendor-specific live notification scenes are switched on for this device. A JSON
 * config comes in through the Horn listener that registerHornListener sets up. It is parsed into
 * liveSceneConfig and persisted under "medusa_live_scene". getSceneResult reloads that stored copy
 * when nothing is cached, picks a checker from the device brand, and lets the checker fill a
 * SceneResult with a ROM type code and per-scene results. Each checker queries a vendor system
 * interface for every scene id listed under its brand key and reports each outcome through sampled
 * metrics. Every method first offers its call to the Robust patch dispatcher.
 */
package com.dianping.base.push.medusa;

import android.app.Service;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushPreferences;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSceneManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if PushPreferences.obtain throws in the constructor; every later read of it sits
     * inside a try block, so the failure surfaces there as a caught exception.
     */
    public PushPreferences storage;
    /**
     * Parsed config cache shared by onConfigChanged and getSceneResult; null means nothing is
     * loaded yet, which makes getSceneResult reload it from storage.
     */
    public JSONObject liveSceneConfig;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public volatile static LiveSceneManager instance = null;

    static {
        PaladinFacade.recordId(1758812524062844961L);
    }

    /**
     * Opens the "medusa" preferences with the MedusaManager singleton's context; a failure is only
     * logged.
     */
    public LiveSceneManager() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        // When a Robust patch is installed for this method id, the dispatcher runs instead and the
        // original body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7929565)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7929565);
            return;
        }
        liveSceneConfig = null;
        try {
            storage = PushPreferences.obtain(MedusaManager.getInstance().getContext(), "medusa");
        } catch (Exception e) {
            PushLogger.logError("Medusa", "cipStorage init failed!");
        }
    }

    public static LiveSceneManager getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14193503)) {
            return (LiveSceneManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14193503);
        }
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (LiveSceneManager.class) {
                if (instance == null) {
                    instance = new LiveSceneManager();
                }
            }
        }
        return instance;
    }

    /**
     * Horn callback that refreshes the cache, then persists the text and notifies MedusaManager
     * only when it differs from the stored copy, so a repeated delivery of the same config never
     * calls onLiveSceneChanged again.
     */
    private void onConfigChanged(boolean flag, String hornConfig) {
        Object[] args = {new Byte(flag ? (byte) 1 : (byte) 0), hornConfig};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 586882)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 586882);
            return;
        }
        PushLogger.logInfo("Medusa", "Horn onChanged " + hornConfig);
        try {
            // Null or empty text clears the cache; malformed JSON throws before the assignment,
            // which leaves the previous cache, the stored copy and the listener untouched.
            liveSceneConfig = TextUtils.isEmpty(hornConfig) ? null : new JSONObject(hornConfig);
            String oldConfig = storage.getString("medusa_live_scene", "");
            // A null config never reaches storage, but an empty one can: with "{...}" stored and
            // "" delivered, "" is written and onLiveSceneChanged fires.
            if (hornConfig != null && !oldConfig.equals(hornConfig)) {
                storage.putString("medusa_live_scene", hornConfig);
                MedusaManager.getInstance().onLiveSceneChanged();
            }
        } catch (Exception e) {
            PushLogger.logError("Medusa", e.toString());
        }
    }

    /**
     * Every failure path returns a SceneResult rather than throwing. With no config, an empty
     * config or an exception before a checker runs, romType stays 0 and results stays null. A
     * checker that throws after setting romType leaves that type with null results.
     */
    public SceneResult getSceneResult() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5182482)) {
            return (SceneResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5182482);
        }
        SceneResult sceneResult = new SceneResult();
        try {
            // Lazy reload from storage covers the time before Horn has delivered anything in this
            // process.
            if (liveSceneConfig == null) {
                String stringFromCip = storage.getString("medusa_live_scene", "");
                if (TextUtils.isEmpty(stringFromCip)) {
                    return sceneResult;
                }
                liveSceneConfig = new JSONObject(stringFromCip);
            }
            if (liveSceneConfig.length() == 0) {
                return sceneResult;
            }
            // Order matters: vivo is tested first, then Honor by manufacturer, then OPPO-family
            // brands by substring. For example, brand "OnePlus" lowercases to "oneplus" and gets
            // OppoSceneChecker with romType 8. Other devices get no checker, only romType 4 or 2
            // from ROMUtils or else 0, and results stays null.
            SceneChecker checker = null;
            if (ROMUtils.isVivo()) {
                checker = new VivoSceneChecker();
            } else if ("honor".equalsIgnoreCase(Build.MANUFACTURER)) {
                checker = new HonorSceneChecker();
            } else {
                String lowerBrand = Build.BRAND.toLowerCase();
                if (lowerBrand.contains("oppo") || lowerBrand.contains("realme") || lowerBrand.contains("oneplus")) {
                    checker = new OppoSceneChecker();
                } else {
                    if (ROMUtils.isRomTypeFour()) {
                        sceneResult.romType = 4;
                    } else if (ROMUtils.isRomTypeTwo()) {
                        sceneResult.romType = 2;
                    }
                }
            }
            if (checker != null) {
                checker.check(sceneResult, liveSceneConfig);
            }
        } catch (Exception e) {
        }
        return sceneResult;
    }

    /**
     * Implementations set romType and fill results on the given SceneResult; anything they throw
     * is swallowed by getSceneResult.
     */
    public interface SceneChecker {
        void check(SceneResult sceneResult, JSONObject liveSceneConfig) throws Exception;
    }

    public static class OppoSceneChecker implements SceneChecker {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void check(SceneResult sceneResult, JSONObject liveSceneConfig) throws Exception {
            Object[] args = {sceneResult, liveSceneConfig};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4687317)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4687317);
                return;
            }
            // Set before the config is checked, so a config without an "oppo" array still yields
            // romType 8, with results left null.
            sceneResult.romType = 8;
            JSONObject results = new JSONObject();
            // Results are keyed by scene id, so a duplicated id keeps a single entry.
            JSONArray ids = liveSceneConfig.optJSONArray("oppo");
            if (ids == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i);
                boolean enabled = queryOppoSwitch(id);
                results.put(id, enabled);
            }
            sceneResult.results = results;
        }

        /**
         * Passes the scene as the only selection argument to the provider. Returns true only when
         * the first row has code 1 and result 1. Every other outcome, including a null resolver or
         * any throwable, returns false.
         */
        public final boolean queryOppoSwitch(String scene) {
            Object[] args = {scene};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16498388)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16498388);
            }
            Cursor cursor = null;
            boolean result = false;
            try {
                Uri uri = Uri.parse("content://intelligent_data_expositor/switch");
                ContentResolverProxy resolver = Privacy.createContentResolver(MedusaManager.getInstance().getContext(), "com.dianping.android.sdk:medusa");
                if (resolver == null) {
                    PushLogger.logError("Medusa", "mtContentResolver null");
                    return result;
                }
                String[] selectionArgs = {scene};
                cursor = resolver.query(uri, null, null, selectionArgs, null);
                if (cursor == null) {
                    // a missing cursor is still counted below as a finished query
                    LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_oppo_cursor", scene);
                } else if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the column is absent, which ends in the
                    // catch and the exception metric.
                    int code = cursor.getInt(cursor.getColumnIndexOrThrow("code"));
                    if (code != 1) {
                        LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_oppo_code", scene);
                        PushLogger.logError("Medusa", "code 0:" + cursor.getString(cursor.getColumnIndexOrThrow("message")));
                        return result;
                    }
                    int isServiceOn = cursor.getInt(cursor.getColumnIndexOrThrow("result"));
                    if (isServiceOn != 1) {
                        LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_oppo_service", scene);
                        PushLogger.logError("Medusa", "isServiceOn :" + isServiceOn);
                        return result;
                    }
                    result = true;
                }
                // Also reached with result still false when the cursor has no rows, so this metric
                // counts completed queries rather than enabled switches.
                LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_oppo_success", scene);
                return result;
            } catch (Throwable e) {
                LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_oppo_exception", scene);
                return result;
            } finally {
                // Runs on every return path, including the early code and service returns, so the
                // cursor is always closed once opened.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public static class HonorSceneChecker implements SceneChecker {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void check(SceneResult sceneResult, JSONObject liveSceneConfig) throws Exception {
            Object[] args = {sceneResult, liveSceneConfig};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16521353)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16521353);
                return;
            }
            // Like the other checkers, the type is set before validation, so a missing "honor"
            // array leaves romType 12 with null results.
            sceneResult.romType = 12;
            JSONObject results = new JSONObject();
            JSONObject extraResults = new JSONObject();
            JSONArray ids = liveSceneConfig.optJSONArray("honor");
            if (ids == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i);
                Pair<Boolean, String> pair = queryHonorUuid(id);
                results.put(id, pair.first);
                // extraResults holds the uuid for each scene id, or "" wherever the query failed,
                // matching the false in results.
                extraResults.put(id, pair.second);
            }
            sceneResult.results = results;
            sceneResult.extraResults = extraResults;
        }

        @SuppressWarnings("unchecked")
        public final Pair<Boolean, String> queryHonorUuid(String scene) {
            Object[] args = {scene};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9152578)) {
                return (Pair<Boolean, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9152578);
            }
            try {
                ContentResolverProxy resolver = Privacy.createContentResolver(MedusaManager.getInstance().getContext(), "com.dianping.android.sdk:medusa");
                Uri uri = Uri.parse("content://com.hihonor.brain.kitservice.provider.KitProvider");
                String api = scene;
                Bundle bundle = new Bundle();
                ArrayList<String> list = new ArrayList<>(1);
                list.add("uuid");
                bundle.putStringArrayList("queryParamList", list);
                Bundle result = resolver.call(uri, "queryBusinessData", api, bundle);
                if (result != null && !result.isEmpty()) {
                    // getBoolean yields false when the key is missing, so a reply without "result"
                    // is treated as the switch being off.
                    boolean supported = result.getBoolean("result");
                    if (!supported) {
                        LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_bind_switch", scene);
                        PushLogger.logError("Medusa", "荣耀开关关闭");
                        return new Pair<>(false, "");
                    }
                    String uuid = result.getString("uuid");
                    if (TextUtils.isEmpty(uuid)) {
                        LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_bind_uuid_null", scene);
                        PushLogger.logError("Medusa", "uuid 返回空");
                        return new Pair<>(false, "");
                    }
                    LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_bind_success", scene);
                    return new Pair<>(true, uuid);
                }
                LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_bind_all_null", scene);
                PushLogger.logError("Medusa", "荣耀返回数据都为空");
                return new Pair<>(false, "");
            } catch (Throwable e) {
                LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_bind_execption", scene);
                PushLogger.logError("Medusa", "获取信息异常: " + e);
                return new Pair<>(false, "");
            }
        }
    }

    public static class VivoSceneChecker implements SceneChecker {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void check(SceneResult sceneResult, JSONObject liveSceneConfig) throws Exception {
            Object[] args = {sceneResult, liveSceneConfig};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3148363)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3148363);
                return;
            }
            // romType 9 is set first, so a config without a "vivo" array still reports it.
            sceneResult.romType = 9;
            JSONObject results = new JSONObject();
            JSONArray ids = liveSceneConfig.optJSONArray("vivo");
            if (ids == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i);
                boolean enabled = queryVivoStatus(id);
                results.put(id, enabled);
            }
            sceneResult.results = results;
        }

        public final boolean queryVivoStatus(String scene) {
            Object[] args = {scene};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14479293)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14479293);
            }
            try {
                // getSceneStatus is only reachable through reflection
                Class<?> cls = Class.forName("android.app.NotificationManager");
                Method method = cls.getDeclaredMethod("getSceneStatus", String.class, String.class);
                method.setAccessible(true);
                // The call passes this app's package name and the scene to the system
                // NotificationManager. A missing method, an access failure or a null return, which
                // fails when unboxed, all land in the catch and yield false.
                boolean result = (boolean) method.invoke(
                        MedusaManager.getInstance().getContext().getSystemService(Service.NOTIFICATION_SERVICE),
                        MedusaManager.getInstance().getContext().getPackageName(), scene);
                if (!result) {
                    LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_vivo_false", scene);
                } else {
                    LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_vivo_success", scene);
                }
                return result;
            } catch (Throwable e) {
                LiveSceneManager.reportBabelFor(LiveSceneManager.getInstance(), "liveNotification_vivo_exception", scene);
                return false;
            }
        }
    }

    /**
     * romType is 8 for OPPO-family brands, 9 for vivo, 12 for Honor, 4 or 2 from ROMUtils, and 0
     * otherwise. results maps each scene id to a boolean, and only the Honor checker fills
     * extraResults.
     */
    public static class SceneResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int romType;
        public JSONObject results; // 查询的各场景结果
        public JSONObject extraResults; // 查询的各场景的额外结果，比如荣耀的uuid
    }

    public final void reportBabel(String key, String scene) {
        Object[] args = {key, scene};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2657623)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2657623);
            return;
        }
        try {
            // sample roughly one report in a thousand
            if (new Random().nextInt(1000) < 1) {
                // The romType tag carries Build.BRAND and romProvider carries Build.MANUFACTURER;
                // each sampled event sends the value 1.0 under the given key.
                MetricMonitorService metricsManager = MedusaManager.getInstance().getMetricMonitorService();
                metricsManager.addTags("app", MedusaManager.getInstance().getContext().getPackageName());
                metricsManager.addTags("scene", scene);
                metricsManager.addTags("romType", Build.BRAND);
                metricsManager.addTags("romProvider", Build.MANUFACTURER);
                metricsManager.addTags("versions", "2.0");
                metricsManager.addValues(key, Collections.singletonList(1.0f));
                metricsManager.send();
            }
        } catch (Throwable e) {
            PushLogger.logMessage("reportBabel error：" + e);
        }
    }

    /**
     * Static forwarder used by the nested checkers, which always pass getInstance().
     */
    public static void reportBabelFor(LiveSceneManager manager, String key, String scene) {
        manager.reportBabel(key, scene);
    }

    /**
     * Each Horn delivery for "medusa_live_scene" is routed to onConfigChanged with its success
     * flag and config text.
     */
    public void registerHornListener() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11983065)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11983065);
            return;
        }
        Horn.register("medusa_live_scene", (success, data) -> onConfigChanged(success, data));
    }
}
