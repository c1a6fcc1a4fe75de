/*
 * Holds the latest per-bundle map from business id to md5 string delivered through
 * HornConfigHelper, and pushes those md5 values into matching local offline files.
 * loadHashHornConfig registers for the config. applyHashHornConfig replaces the static map and
 * writes each md5 to the file that OfflineFileStore finds. getConfigValue reads back from the map
 * and returns null for any missing piece.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class HashHornManager {
    /**
     * Null until applyHashHornConfig first runs; it is replaced as a whole, never merged.
     */
    public static HashMap<String, HashMap<String, String>> hashHornConfig;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7767976989291249089L);
    }

    /**
     * 获取hornConfig中的值，外面判空
     */
    public static String getConfigValue(String bundleName, String businessId) {
        if (PatchProxy.isSupport(new Object[]{bundleName, businessId}, null, changeQuickRedirect, 555359)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, businessId}, null, changeQuickRedirect, 555359);
        }

        // Returns null rather than throwing for a missing config, an empty bundle name or a bundle
        // with no entries, so callers must check the result.
        if (hashHornConfig == null) {
            return null;
        }

        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }

        HashMap<String, String> map = hashHornConfig.get(bundleName);

        if (map == null || map.size() == 0) {
            return null;
        }

        return map.get(businessId);

    }

    /**
     * 保存新的hornConfig，并把其中的md5写入对应的离线文件
     */
    public static void applyHashHornConfig(android.content.Context context, HashMap<String, HashMap<String, String>> config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, 16760178)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, 16760178);
            return;
        }

        // Stored before the empty check, so an empty config still replaces earlier values seen by
        // getConfigValue.
        hashHornConfig = config;

        Log.d("HashHornManager", "hashHornConfig is " + config);

        if (config.size() == 0) {
            return;
        }

        for (Map.Entry<String, HashMap<String, String>> entry : config.entrySet()) {
            String bundleName = entry.getKey();
            Map<String, String> value = entry.getValue();

            // A bundle with a null or empty inner map is skipped without touching its files.
            if (value == null || value.size() == 0) {
                continue;
            }

            for (Map.Entry<String, String> subEntry : value.entrySet()) {
                String businessId = subEntry.getKey();
                String md5 = subEntry.getValue();

                RecceOfflineFile2 findResult = OfflineFileStore.findOfflineFile(context, bundleName, businessId);

                // Only files already present on disk receive the md5; business ids with no local
                // file are passed over.
                if (findResult != null && findResult.fileExists()) {
                    findResult.setMd5(context, md5);
                }

            }
        }
    }

    public static void loadHashHornConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6095574)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6095574);
            return;
        }
        // The TypeToken makes the parser produce a nested map: bundle name to (business id to
        // md5).
        HornConfigHelper.register(context, "recce_offline_hash_list", new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }, HashMapResultCallback.create(context));
    }
}
