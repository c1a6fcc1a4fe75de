/*
 * Keeps per-package string key/value params in memory and persists each package as one JSON string
 * entry in a SharedPreferences store. It also merges these params into lists supplied by the
 * caller. A package's stored JSON is read lazily on its first access once MSCEnvHelper is
 * initialized. Saves attempted before initialization only queue the package name, and
 * flushPendingKeys writes them later. Mutators load the package, change the in-memory map, then
 * save it. mergeExtraParams and buildExtraParamsMap read through getPackageParams, so they load on
 * demand as well.
 */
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

public class ExtraParamsCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ExtraParamsCache instance;
    /**
     * Maps a package name to its key/value params; both levels are ConcurrentHashMaps.
     */
    public Map<String, Map<String, String>> extraParams;
    /**
     * Packages whose stored JSON has already been read; a package is marked even if its entry was
     * empty or unparsable.
     */
    public Map<String, Boolean> loadedKeys;
    /**
     * Serializes loads so two threads cannot parse and merge the same package at once.
     */
    public Object loadLock;
    /**
     * Set when a save was deferred because the environment was not initialized; flushPendingKeys
     * does nothing while it is false.
     */
    public volatile boolean pendingFlush;
    /**
     * Deduplicated package names whose save was deferred. As a copy-on-write list,
     * flushPendingKeys can iterate it while saves add to it.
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

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create only one
     * instance.
     */
    public static ExtraParamsCache getInstance() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, obj, 2161278)) {
            return (ExtraParamsCache) PatchProxy.accessDispatch(new Object[0], null, obj, 2161278);
        }
        if (instance == null) {
            synchronized (ExtraParamsCache.class) {
                if (instance == null) {
                    instance = new ExtraParamsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without any change when any argument is null or empty. Loading first merges
     * stored params into memory before the new value lands, so the save keeps them. For example,
     * stored {"a":"1"} followed by put b=2 persists {"a":"1","b":"2"}.
     */
    public boolean putExtraParam(String packageName, String key, String value) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageName, key, value}, this, obj, 737284)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName, key, value}, this, obj, 737284)).booleanValue();
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        loadFromPreferences(packageName);
        Map<String, String> map = this.extraParams.containsKey(packageName) ? this.extraParams.get(packageName) : null;
        if (map == null) {
            map = new ConcurrentHashMap<>();
            this.extraParams.put(packageName, map);
        }
        map.put(key, value);
        saveToPreferences(packageName);
        return true;
    }

    /**
     * Dropping the in-memory map makes saveToPreferences find no map and remove the stored entry.
     * The package stays marked as loaded, so the removed data is not read back.
     */
    public void removePackage(String packageName) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageName}, this, obj, 11017091)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, obj, 11017091);
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        this.extraParams.remove(packageName);
        saveToPreferences(packageName);
    }

    /**
     * Cached params of the package come first; given params are appended only for keys not already cached.
     */
    public List<ExtraParamsBean> mergeExtraParams(String packageName, List<ExtraParamsBean> givenParams) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageName, givenParams}, this, obj, 3969907)) {
            return (List) PatchProxy.accessDispatch(new Object[]{packageName, givenParams}, this, obj, 3969907);
        }
        // An empty package name returns the caller's list object unchanged, possibly null.
        if (TextUtils.isEmpty(packageName)) {
            return givenParams;
        }
        Map<String, String> packageParams = getPackageParams(packageName);
        // Cached entries come in map iteration order. For example, cached {a:1} with given [a:9,
        // b:2] yields [a:1, b:2]. With nothing cached, the given list itself is returned.
        if (packageParams != null && !packageParams.isEmpty()) {
            ArrayList mergedParams = new ArrayList();
            for (Map.Entry<String, String> entry : packageParams.entrySet()) {
                if (entry != null) {
                    mergedParams.add(new ExtraParamsBean(entry.getKey(), entry.getValue()));
                }
            }
            if (givenParams != null && !givenParams.isEmpty()) {
                for (ExtraParamsBean extraParamsBean : givenParams) {
                    if (extraParamsBean != null && !packageParams.containsKey(extraParamsBean.getKey())) {
                        mergedParams.add(extraParamsBean);
                    }
                }
            }
            return mergedParams;
        }
        return givenParams;
    }

    /**
     * Returns null for a null or empty name list. Packages whose merge yields null or an empty
     * list are left out of the map. Packages with no cached params share the same given list
     * object as their value.
     */
    public Map<String, List<ExtraParamsBean>> buildExtraParamsMap(List<String> packageNames, List<ExtraParamsBean> givenParams) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageNames, givenParams}, this, obj, 14560699)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{packageNames, givenParams}, this, obj, 14560699);
        }
        if (packageNames == null || packageNames.isEmpty()) {
            return null;
        }
        HashMap paramsMap = new HashMap();
        for (String packageName : packageNames) {
            List<ExtraParamsBean> mergedParams = mergeExtraParams(packageName, givenParams);
            if (mergedParams != null && !mergedParams.isEmpty()) {
                paramsMap.put(packageName, mergedParams);
            }
        }
        MSCLogger.log("MetaFetchRulerManager", "ExtraParamsBean: ", givenParams != null ? givenParams.toString() : "null");
        MSCLogger.log("MetaFetchRulerManager", "getExtraParamsMap: ", paramsMap.toString());
        return paramsMap;
    }

    /**
     * Returns null for an empty name, or when nothing is cached or stored. Otherwise it returns
     * the live inner map held in extraParams.
     */
    public Map<String, String> getPackageParams(String packageName) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageName}, this, obj, 10555298)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{packageName}, this, obj, 10555298);
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        loadFromPreferences(packageName);
        return this.extraParams.get(packageName);
    }

    /**
     * Loads the persisted params of a package once, after the environment is initialized.
     */
    public final void loadFromPreferences(String packageName) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageName}, this, obj, 1169760)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, obj, 1169760);
            return;
        }
        // This unlocked check skips the lock on the common path and is repeated inside the lock.
        // Before initialization it returns without marking the package, so a later call tries the
        // load again.
        if (TextUtils.isEmpty(packageName) || this.loadedKeys.containsKey(packageName) || !MSCEnvHelper.isInited()) {
            return;
        }
        synchronized (this.loadLock) {
            if (this.loadedKeys.containsKey(packageName)) {
                return;
            }
            String storedJson = getPreferences().getString(packageName, "");
            // Marked before parsing, so an empty or corrupt stored entry is read only once per
            // process.
            this.loadedKeys.put(packageName, Boolean.TRUE);
            if (TextUtils.isEmpty(storedJson)) {
                return;
            }
            try {
                Map map = (Map) new Gson().fromJson(storedJson, new TypeToken<Map<String, String>>() {
                }.getType());
                if (map != null && !map.isEmpty()) {
                    Map<String, String> existing = this.extraParams.get(packageName);
                    if (existing == null) {
                        // The parsed map is copied into a ConcurrentHashMap so it matches the
                        // inner maps created in putExtraParam.
                        this.extraParams.put(packageName, new ConcurrentHashMap(map));
                    } else {
                        // Params put before the load are newer than the stored ones and are kept.
                        for (Object key : map.keySet()) {
                            // Null keys and null values from the stored JSON are skipped.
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

    /**
     * Does nothing for empty arguments, or when the package has no params after loading. Removing
     * the last key saves an empty map, which is stored as "{}" rather than deleting the entry.
     */
    public void removeExtraParam(String packageName, String key) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageName, key}, this, obj, 8978785)) {
            PatchProxy.accessDispatch(new Object[]{packageName, key}, this, obj, 8978785);
        } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(key)) {
            loadFromPreferences(packageName);
            Map<String, String> map = this.extraParams.containsKey(packageName) ? this.extraParams.get(packageName) : null;
            if (map == null) {
                return;
            }
            map.remove(key);
            saveToPreferences(packageName);
        }
    }

    /**
     * Saves every queued package, and only after a save was deferred. The queue and flag are left
     * as they are, so a repeated call writes the same packages again. A call made while still
     * uninitialized just keeps them queued.
     */
    public void flushPendingKeys() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 7067708)) {
            PatchProxy.accessDispatch(new Object[0], this, obj, 7067708);
        } else if (!this.pendingFlush || this.pendingKeys == null || this.pendingKeys.isEmpty()) {
        } else {
            for (String packageName : this.pendingKeys) {
                saveToPreferences(packageName);
            }
        }
    }

    /**
     * Persists the params of a package; before the environment is initialized the key is queued instead.
     */
    public final void saveToPreferences(String packageName) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{packageName}, this, obj, 1703731)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, obj, 1703731);
        } else if (TextUtils.isEmpty(packageName)) {
        } else {
            // Before initialization the package is queued at most once, while its in-memory map
            // keeps the current data for the later write.
            if (!MSCEnvHelper.isInited()) {
                this.pendingFlush = true;
                if (this.pendingKeys.contains(packageName)) {
                    return;
                }
                this.pendingKeys.add(packageName);
                return;
            }
            Map<String, String> map = null;
            if (this.extraParams.containsKey(packageName)) {
                map = this.extraParams.get(packageName);
            }
            // With no map for the package, the stored entry is deleted; this is how removePackage
            // reaches storage.
            if (map == null) {
                getPreferences().edit().remove(packageName).apply();
                return;
            }
            try {
                // Serialized with the same Map<String, String> type that loadFromPreferences
                // parses back.
                getPreferences().edit().putString(packageName, new Gson().toJson(map, new TypeToken<Map<String, String>>() {
                }.getType())).apply();
            } catch (Exception e) {
                MSCLogger.error("MetaFetchRulerManager", e);
            }
        }
    }

    /**
     * Store named "mscPkgExtraParams", holding one JSON string per package name.
     */
    public static SharedPreferences getPreferences() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], null, obj, 148896) ? (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, obj, 148896) : MSCEnvHelper.getSharedPreferences("mscPkgExtraParams");
    }
}
