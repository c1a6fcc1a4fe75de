/*
 * Maps each bundle name to its own CIPStorageCenter channel, prefixed "pay_recce_bundle_", and
 * runs clear, read, remove and write against it, fetching the instance with the RecceManager
 * context on every call.
 */
package com.meituan.android.recce.common.bridge.storage;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.recce.RecceManager;

public class BundleStorage {
    public static void clearBundle(String bundleName) {

        CIPStorageCenter.instance(RecceManager.getContext(), bundleStoreName(bundleName)).clearByDefaultConfig();
    }

    public static String readValue(String bundleName, String key) {
        // A missing key reads as an empty string, so a stored empty value can't be told apart from
        // an absent one.
        return CIPStorageCenter.instance(RecceManager.getContext(), bundleStoreName(bundleName)).getString(key, "");
    }

    public static void removeValue(String bundleName, String key) {
        CIPStorageCenter.instance(RecceManager.getContext(), bundleStoreName(bundleName)).remove(key);
    }

    public static void writeValue(String bundleName, String key, String value) {
        CIPStorageCenter.instance(RecceManager.getContext(), bundleStoreName(bundleName)).setString(key, value);
    }

    /**
     * 每个bundle使用独立的存储频道
     */
    public static String bundleStoreName(String bundleName) {
        return "pay_recce_bundle_" + bundleName;
    }
}
