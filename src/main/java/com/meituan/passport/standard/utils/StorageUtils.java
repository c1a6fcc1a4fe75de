/*
 * Reads and writes string values in a named CIPStorageCenter, using the application context from
 * AppContextHolder. Both directions use StringSerializer, which passes strings through unchanged,
 * so a value comes back exactly as it was stored.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.StorageSerializer;

// 存储存储模块，增加对CIPStorage的初始化和设置
public class StorageUtils {

    public static String getStorageValue(String key, String storageName) {
        // A null key returns null without touching storage. Otherwise the empty string is passed
        // to getObject as the fallback for an absent key.
        if (key == null) {
            return null;
        }
        CIPStorageCenter kv = getStorageCenter(com.meituan.android.singleton.AppContextHolder.getContext(), storageName);
        // kv is null only when no application context is available, and then null is returned.
        if (kv != null) {
            return kv.getObject(key, new StringSerializer(), CIPStorageConfig.DEFAULT, "");
        }
        return null;
    }

    public static void setStorageValue(String key, String val, String storageName) {
        // A null key or value writes nothing, so a stored value cannot be cleared by passing null.
        if (key == null || val == null) {
            return;
        }

        CIPStorageCenter kv = getStorageCenter(com.meituan.android.singleton.AppContextHolder.getContext(), storageName);
        if (kv != null) {
            kv.setObject(key, val, new StringSerializer(), CIPStorageConfig.DEFAULT);
        }
    }

    public static CIPStorageCenter getStorageCenter(Context context, String storageName) {
        // Each call asks CIPStorageCenter.instance for the store named storageName; a null context
        // yields null, which both callers check.
        if (context != null)
            return CIPStorageCenter.instance(context, storageName, 2);
        return null;
    }

    public static class StringSerializer implements StorageSerializer<String> {
        @Override
        public String deserializeFromString(String s) {
            return s;
        }

        @Override
        public String serializeAsString(String s) {
            return s;
        }
    }

}
