/*
 * Fetches remote configuration through Horn in two levels and serves it to the pay flow. init
 * registers the top-level key "bizpay_sdk_recce_config", whose payload lists further keys under
 * "hornlist", and configCallback then registers each listed key. Every accepted payload is saved
 * in StorageManager under its own key, and its "version" goes into versionCache. Each per-key
 * payload is also parsed into configJsonCache under its "pay_cashier_sdk_source" value. Readers
 * such as getTimeout and getBundleList resolve a source through getConfigJson, which falls back to
 * the stored payload of a listed key ending in "_" plus that source.
 */
package com.meituan.android.bizpaysdk.platform.horn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.utils.GrayRuleUtils;
import com.meituan.android.bizpaysdk.utils.JsonUtils;
import com.meituan.android.bizpaysdk.utils.StorageManager;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecceHornConfig {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5193609301881934976L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by the "pay_cashier_sdk_source" value of each per-key payload. It is filled only by
     * cacheConfig from Horn callbacks, and the whole map is cleared when a payload is empty or
     * fails JsonUtils.isValid.
     */
    public static HashMap<String, JsonElement> configJsonCache = new HashMap<>();
    public static Context appContext;
    /**
     * Maps a Horn key, top-level or listed, to the "version" string of the last payload accepted
     * for it, or to "" when the payload has none; getVersionMap hands out this same map.
     */
    public static HashMap<String, String> versionCache = new HashMap<>();

    public static String getNetworkType() {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and its
        // result is returned instead of running the body; every method with this guard behaves the
        // same way.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16686111)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16686111);
        }
        // Reads the stored top-level payload rather than any cache; "shark" is returned when
        // nothing is stored and is also the default passed to getString for a missing member.
        String configJson = StorageManager.getInstance().getString("bizpay_sdk_recce_config", "");
        if (!TextUtils.isEmpty(configJson)) {
            return JsonUtils.getString(JsonUtils.getMember(JsonUtils.parseJson(configJson), "networkType"), "shark");
        }
        return "shark";
    }

    public static List<String> getNoCookiesPaths() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5729499)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5729499);
        }
        String configJson = StorageManager.getInstance().getString("bizpay_sdk_recce_config", "");
        if (!TextUtils.isEmpty(configJson)) {
            JsonElement configTotalJson = JsonUtils.parseJson(configJson);
            if (configTotalJson != null) {
                // Returns null, not an empty list, when nothing is stored, parsing fails or
                // "noCookiesPath" is not an array, so callers must check for null.
                JsonArray jsonArray = JsonUtils.toJsonArray(JsonUtils.getMember(configTotalJson, "noCookiesPath"));
                if (jsonArray != null) {
                    return JsonUtils.mapToList(jsonArray, "");
                }
            }
        }
        return null;
    }

    /**
     * The memory cache is consulted only once it holds any entry. After that, a source missing
     * from it is loaded from storage.
     */
    public static JsonElement getConfigJson(String sdkSource) {
        if (PatchProxy.isSupport(new Object[]{sdkSource}, null, changeQuickRedirect, 15358300)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{sdkSource}, null, changeQuickRedirect, 15358300);
        } else if (configJsonCache == null || configJsonCache.get(sdkSource) == null) {
            return loadConfigJson(sdkSource);
        } else {
            return configJsonCache.get(sdkSource);
        }
    }

    public static JsonElement loadConfigJson(String sdkSource) {
        if (PatchProxy.isSupport(new Object[]{sdkSource}, null, changeQuickRedirect, 2981538)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{sdkSource}, null, changeQuickRedirect, 2981538);
        }
        String recceConfig = StorageManager.getInstance().getString("bizpay_sdk_recce_config", "");
        if (TextUtils.isEmpty(recceConfig)) {
            return null;
        }
        // Keys are matched by suffix in hornlist order: for source "abc", a key "recce_abc"
        // matches. The first match with a non-empty stored payload wins, and a match with nothing
        // stored is skipped.
        for (String hornKey : getHornKeys(recceConfig)) {
            if (hornKey.endsWith("_" + sdkSource)) {
                String configJson = StorageManager.getInstance().getString(hornKey, "");
                if (!TextUtils.isEmpty(configJson)) {
                    return JsonUtils.parseJson(configJson);
                }
            }
        }
        return null;
    }

    public static String getTimeout(String sdkSource) {
        if (PatchProxy.isSupport(new Object[]{sdkSource}, null, changeQuickRedirect, 9615057)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sdkSource}, null, changeQuickRedirect, 9615057);
        }
        // The timeout stays a raw string; it is "" when no config is found or the member is
        // absent.
        return JsonUtils.getString(JsonUtils.getMember(getConfigJson(sdkSource), "bizpayTimeout"), "");
    }

    public static List<String> getBundleList(String sdkSource) {
        if (PatchProxy.isSupport(new Object[]{sdkSource}, null, changeQuickRedirect, 2969886)) {
            return (List) PatchProxy.accessDispatch(new Object[]{sdkSource}, null, changeQuickRedirect, 2969886);
        }
        JsonArray jsonArray = JsonUtils.toJsonArray(JsonUtils.getMember(getConfigJson(sdkSource), "bundleList"));
        List<String> result = new ArrayList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            // Entries that are empty are dropped, so ["a", "", "b"] yields ["a", "b"].
            String bundleName = JsonUtils.getString(it.next(), "");
            if (!TextUtils.isEmpty(bundleName)) {
                result.add(bundleName);
            }
        }
        return result;
    }

    public static String getFirstBundle(String sdkSource) {
        if (PatchProxy.isSupport(new Object[]{sdkSource}, null, changeQuickRedirect, 9904560)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sdkSource}, null, changeQuickRedirect, 9904560);
        }
        List<String> bundles = getBundleList(sdkSource);
        // An empty bundle list gives "" rather than an exception.
        if (bundles == null || bundles.size() <= 0) {
            return "";
        }
        return bundles.get(0);
    }

    public static void init(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, 12472285)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, 12472285);
            return;
        }
        // appContext must be set before registerHorn runs, because registerHorn passes it to
        // Horn.debug in debug mode.
        appContext = ctx;
        registerHorn("bizpay_sdk_recce_config", configCallback);
    }

    /**
     * For each accepted top-level payload, stores it, records its version and registers a new
     * callback for every key in its hornlist. Each inner callback saves its payload under its own
     * key, then caches it by source, then records its version. Registration is repeated each time
     * the top-level payload changes.
     */
    public static final HornCallback configCallback = new HornCallback() {
        @Override
        public void onChanged(boolean b, final String s) {
            Log.i("Recce-Android", "result = " + s);
            // A payload is applied only if it is non-empty and the flag is true; otherwise the
            // stored value and both caches stay as they were.
            if (!TextUtils.isEmpty(s) && b) {
                StorageManager.getInstance().setString("bizpay_sdk_recce_config", s);
                RecceHornConfig.cacheVersion("bizpay_sdk_recce_config", s);
                final List<String> hornKeys = RecceHornConfig.getHornKeys(s);
                Log.i("Recce-Android", "hornKey = " + hornKeys);
                // hornKey is final so each inner callback captures the key it serves, which it
                // needs both as the storage key and as the version key.
                for (final String hornKey : hornKeys) {
                    RecceHornConfig.registerHorn(hornKey, new HornCallback() {
                        @Override
                        public void onChanged(boolean b, String s) {
                            Log.i("Recce-Android", hornKey + " result2 = " + s);
                            if (!TextUtils.isEmpty(s) && b) {
                                StorageManager.getInstance().setString(hornKey, s);
                                RecceHornConfig.cacheConfig(s);
                                RecceHornConfig.cacheVersion(hornKey, s);
                            }
                        }
                    });
                }
            }
        }
    };

    public static List<String> getHornKeys(String hornList) {
        if (PatchProxy.isSupport(new Object[]{hornList}, null, changeQuickRedirect, 545280)) {
            return (List) PatchProxy.accessDispatch(new Object[]{hornList}, null, changeQuickRedirect, 545280);
        }
        List<String> keys = new ArrayList<>();
        // Returns an empty list when "hornlist" is missing or JSON null, so callers can always
        // iterate over the result.
        JsonElement hornArrayJson = JsonUtils.getMember(JsonUtils.parseJson(hornList), "hornlist");
        if (hornArrayJson == null || hornArrayJson.isJsonNull()) {
            return keys;
        }
        Iterator<JsonElement> iterator = JsonUtils.toJsonArray(hornArrayJson).iterator();
        while (iterator.hasNext()) {
            // Entries that are empty are skipped.
            String key = JsonUtils.getString(iterator.next(), "");
            if (!TextUtils.isEmpty(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public static void registerHorn(String hornKey, HornCallback callback) {
        if (PatchProxy.isSupport(new Object[]{hornKey, callback}, null, changeQuickRedirect, 407230)) {
            PatchProxy.accessDispatch(new Object[]{hornKey, callback}, null, changeQuickRedirect, 407230);
            return;
        }
        // In debug mode, Horn debugging is switched on for this key with the stored appContext.
        if (GrayRuleUtils.isDebugMode()) {
            Horn.debug(appContext, hornKey, true);
        }
        Map<String, Object> extraMap = new HashMap<>();
        MTBizPayConfigDelegate mtBizPayConfigDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
        // User id, union id, SDK version and app version go into the map only when a config
        // delegate exists; otherwise Horn.register receives an empty map.
        if (mtBizPayConfigDelegate != null) {
            extraMap.put("bizpayUserId", mtBizPayConfigDelegate.getUserId());
            extraMap.put("bizpayUuid", mtBizPayConfigDelegate.getUnionId());
            extraMap.put("bizpaySdkVersion", "2.3.2.49");
            extraMap.put("bizpayAppVersion", mtBizPayConfigDelegate.getAppVersion());
        }
        Horn.register(hornKey, callback, extraMap);
    }

    public static void cacheVersion(String hornKey, String hornConfig) {
        if (PatchProxy.isSupport(new Object[]{hornKey, hornConfig}, null, changeQuickRedirect, 10497560)) {
            PatchProxy.accessDispatch(new Object[]{hornKey, hornConfig}, null, changeQuickRedirect, 10497560);
        } else if (!TextUtils.isEmpty(hornKey) && !TextUtils.isEmpty(hornConfig)) {
            JsonElement version = JsonUtils.getMember(JsonUtils.parseJson(hornConfig), "version");
            versionCache.put(hornKey, JsonUtils.getString(version, ""));
        }
    }

    public static String findVersion(String sdkSource) {
        if (PatchProxy.isSupport(new Object[]{sdkSource}, null, changeQuickRedirect, 15095370)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sdkSource}, null, changeQuickRedirect, 15095370);
        } else if (versionCache == null || versionCache.size() < 1) {
            return "";
        } else {
            // HashMap iteration has no defined order, so when several keys end with "_" plus the
            // source, any one of their versions may be returned. The top-level key also ends in
            // "_config", so the source "config" would match it.
            for (Map.Entry<String, String> entry : versionCache.entrySet()) {
                if (entry.getKey().endsWith("_" + sdkSource)) {
                    return entry.getValue();
                }
            }
            return "";
        }
    }

    public static void cacheConfig(String hornConfig) {
        if (PatchProxy.isSupport(new Object[]{hornConfig}, null, changeQuickRedirect, 14517450)) {
            PatchProxy.accessDispatch(new Object[]{hornConfig}, null, changeQuickRedirect, 14517450);
        } else if (TextUtils.isEmpty(hornConfig)) {
            // An empty or invalid payload clears the cache for every source, not only one, so
            // getConfigJson then reads storage for all sources. A valid payload without
            // "pay_cashier_sdk_source" changes nothing.
            configJsonCache.clear();
        } else if (JsonUtils.isValid(JsonUtils.parseJson(hornConfig))) {
            JsonElement configJson = JsonUtils.parseJson(hornConfig);
            String sdkSource = JsonUtils.getString(JsonUtils.getMember(JsonUtils.parseJson(hornConfig), "pay_cashier_sdk_source"), "");
            Log.i("Recce-Android", "sdk_source = " + sdkSource);
            if (configJson != null && !TextUtils.isEmpty(sdkSource)) {
                configJsonCache.put(sdkSource, configJson);
            }
        } else {
            configJsonCache.clear();
        }
    }

    public static Map<String, String> getVersionMap() {
        return versionCache;
    }
}
