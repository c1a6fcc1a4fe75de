/*
 * Lazily creates one shared CIPStorageCenter named "elsaclipper" and holds static feature flags
 * and an enabled switch.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.HashMap;
import java.util.Map;

public class CipStorageProvider {

    public static Map<String, Boolean> featureFlags = new HashMap();

    public static volatile CIPStorageCenter storageCenter;
    public static boolean enabled = true;

    public static CIPStorageCenter getStorageCenter(Context context) {
        // Double-checked locking: the volatile field makes a finished instance visible to other
        // threads, and only the first caller's context is used.
        if (storageCenter == null) {
            synchronized (CipStorageProvider.class) {
                if (storageCenter == null) {
                    storageCenter = CIPStorageCenter.instance(context, "elsaclipper");
                }
            }
        }
        return storageCenter;
    }
}
