package com.meituan.msc.modules.update.metainfo;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide cache of per-package string params, keyed by package name and persisted as one JSON
 * map per package in the "mscPkgExtraParams" preferences.
 */
public class ExtraParamsCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ExtraParamsCache instance;
    public Map<String, Map<String, String>> extraParams;
    public Map<String, Boolean> loadedKeys;
    public Object loadLock;
    /**
     * Set once a save is attempted before the environment is initialized; it is never reset here,
     * so flushPendingKeys keeps rewriting the queued keys on every call.
     */
    public volatile boolean pendingFlush;
    /**
     * Copy-on-write so flushPendingKeys can iterate while early saves still add keys.
     */
    public List<String> pendingKeys;

    static {
        PaladinFacade.recordId(4890397083778056270L);
    }

    public ExtraParamsCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13357634)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13357634);
            return;
        }
        this.extraParams = new ConcurrentHashMap();
        this.loadedKeys = new ConcurrentHashMap();
        this.loadLock = new Object();
        this.pendingFlush = false;
        this.pendingKeys = new CopyOnWriteArrayList();
    }

    public static ExtraParamsCache getInstance() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, obj, 2161278)) {
            return (ExtraParamsCache) PatchProxy.accessDispatch(new Object[0], null, obj, 2161278);
        }
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (ExtraParamsCache.class) {
                if (instance == null) {
                    instance = new ExtraParamsCache();
                }
            }
        }
        return instance;
    }

    public boolean putExtraParam(String str, String str2, String str3) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, this, obj, 737284)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2, str3}, this, obj, 737284)).booleanValue();
        }
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            return false;
        }
        // Load first so a write does not create an empty map that would hide values persisted
        // earlier.
        loadFromPreferences(str);
        Map<String, String> map = this.extraParams.containsKey(str) ? this.extraParams.get(str) : null;
        if (map == null) {
            map = new ConcurrentHashMap<>();
            this.extraParams.put(str, map);
        }
        map.put(str2, str3);
        // Writes the whole package map, not just this key.
        saveToPreferences(str);
        return true;
    }

    public void removePackage(String str) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, obj, 11017091)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, obj, 11017091);
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Saving after removal finds no map and deletes the persisted entry too.
        this.extraParams.remove(str);
        saveToPreferences(str);
    }

    /**
     * Cached params of the package come first; given params are appended only for keys not already cached.
     */
    public List<ExtraParamsBean> mergeExtraParams(String str, List<ExtraParamsBean> list) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, list}, this, obj, 3969907)) {
            return (List) PatchProxy.accessDispatch(new Object[]{str, list}, this, obj, 3969907);
        }
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        Map<String, String> packageParams = getPackageParams(str);
        if (packageParams != null && !packageParams.isEmpty()) {
            // Result order is cached entries first, then caller entries. For cached {a=1} and
            // given [a=9, b=2] the result is [a=1, b=2]: the cached value wins.
            ArrayList arrayList = new ArrayList();
            for (Map.Entry<String, String> entry : packageParams.entrySet()) {
                if (entry != null) {
                    arrayList.add(new ExtraParamsBean(entry.getKey(), entry.getValue()));
                }
            }
            if (list != null && !list.isEmpty()) {
                for (ExtraParamsBean extraParamsBean : list) {
                    if (extraParamsBean != null && !packageParams.containsKey(extraParamsBean.getKey())) {
                        arrayList.add(extraParamsBean);
                    }
                }
            }
            return arrayList;
        }
        // With no cached params the caller's list is returned as is, possibly null.
        return list;
    }

    public Map<String, List<ExtraParamsBean>> buildExtraParamsMap(List<String> list, List<ExtraParamsBean> list2) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list, list2}, this, obj, 14560699)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{list, list2}, this, obj, 14560699);
        }
        // Returns null rather than an empty map when there are no package names.
        if (list == null || list.isEmpty()) {
            return null;
        }
        HashMap hashMap = new HashMap();
        for (String str : list) {
            List<ExtraParamsBean> mergeExtraParams = mergeExtraParams(str, list2);
            // Packages with nothing to merge are left out of the map instead of mapping to an
            // empty list.
            if (mergeExtraParams != null && !mergeExtraParams.isEmpty()) {
                hashMap.put(str, mergeExtraParams);
            }
        }
        MSCLogger.log("MetaFetchRulerManager", "ExtraParamsBean: ", list2 != null ? list2.toString() : "null");
        MSCLogger.log("MetaFetchRulerManager", "getExtraParamsMap: ", hashMap.toString());
        return hashMap;
    }

    public Map<String, String> getPackageParams(String str) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, obj, 10555298)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{str}, this, obj, 10555298);
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        loadFromPreferences(str);
        return this.extraParams.get(str);
    }

    /**
     * Loads the persisted params of a package once, after the environment is initialized.
     */
    public final void loadFromPreferences(String str) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, obj, 1169760)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, obj, 1169760);
            return;
        }
        // Before the environment is initialized nothing is read and the key is not marked loaded,
        // so a later call still loads it.
        if (TextUtils.isEmpty(str) || this.loadedKeys.containsKey(str) || !MSCEnvHelper.isInited()) {
            return;
        }
        synchronized (this.loadLock) {
            if (this.loadedKeys.containsKey(str)) {
                return;
            }
            String string = getPreferences().getString(str, "");
            // Marked loaded even when nothing is stored or parsing fails, so the preferences are
            // read at most once per package per process.
            this.loadedKeys.put(str, Boolean.TRUE);
            if (TextUtils.isEmpty(string)) {
                return;
            }
            try {
                Map map = (Map) new Gson().fromJson(string, new TypeToken<Map<String, String>>() {
                }.getType());
                if (map != null && !map.isEmpty()) {
                    Map<String, String> existing = this.extraParams.get(str);
                    if (existing == null) {
                        // Copied into a ConcurrentHashMap so later puts and removes from other threads
                        // are safe on it.
                        this.extraParams.put(str, new ConcurrentHashMap(map));
                    } else {
                        // Params put before the load are newer than the stored ones and are kept.
                        for (Object key : map.keySet()) {
                            if (key != null && !existing.containsKey(key) && map.get(key) != null) {
                                existing.put((String) key, (String) map.get(key));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MSCLogger.error("MetaFetchRulerManager", e);
            }
        }
    }

    public void removeExtraParam(String str, String str2) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, obj, 8978785)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, obj, 8978785);
        } else if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            loadFromPreferences(str);
            Map<String, String> map = this.extraParams.containsKey(str) ? this.extraParams.get(str) : null;
            if (map == null) {
                return;
            }
            map.remove(str2);
            saveToPreferences(str);
        }
    }

    public void flushPendingKeys() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 7067708)) {
            PatchProxy.accessDispatch(new Object[0], this, obj, 7067708);
        } else if (!this.pendingFlush || this.pendingKeys == null || this.pendingKeys.isEmpty()) {
        } else {
            for (String str : this.pendingKeys) {
                saveToPreferences(str);
            }
        }
    }

    /**
     * Persists the params of a package; before the environment is initialized the key is queued instead.
     */
    public final void saveToPreferences(String str) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, obj, 1703731)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, obj, 1703731);
        } else if (TextUtils.isEmpty(str)) {
        } else {
            // Storage is not usable yet; the key is queued once and written on a later
            // flushPendingKeys, using whatever the map holds then.
            if (!MSCEnvHelper.isInited()) {
                this.pendingFlush = true;
                if (this.pendingKeys.contains(str)) {
                    return;
                }
                this.pendingKeys.add(str);
                return;
            }
            Map<String, String> map = null;
            if (this.extraParams.containsKey(str)) {
                map = this.extraParams.get(str);
            }
            // A missing map means the package was removed, so the stored entry is deleted rather
            // than left stale.
            if (map == null) {
                getPreferences().edit().remove(str).apply();
                return;
            }
            try {
                getPreferences().edit().putString(str, new Gson().toJson(map, new TypeToken<Map<String, String>>() {
                }.getType())).apply();
            } catch (Exception e) {
                MSCLogger.error("MetaFetchRulerManager", e);
            }
        }
    }

    public static SharedPreferences getPreferences() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], null, obj, 148896) ? (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, obj, 148896) : MSCEnvHelper.getSharedPreferences("mscPkgExtraParams");
    }
}
