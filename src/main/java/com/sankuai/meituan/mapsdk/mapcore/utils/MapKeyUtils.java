/*
 * Reads the map key from the app manifest meta-data and checks whether a given key is usable.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/** The map key: given by the caller, or the app's manifest meta-data "mtmap_key". */
public final class MapKeyUtils {
    public static final String META_KEY = "mtmap_key";

    private MapKeyUtils() {
    }

    public static boolean isValid(String mapKey) {
        // Null, empty and the literal "no_key" all count as invalid.
        return !TextUtils.isEmpty(mapKey) && !"no_key".equals(mapKey);
    }

    public static String getMapKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Without GET_META_DATA, ApplicationInfo.metaData would be null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Bundle.getString gives null for a value that is not a string, which also ends as an
            // empty key.
            String key = meta == null ? null : meta.getString(META_KEY);
            return key == null ? "" : key;
        } catch (Exception e) {
            return "";
        }
    }
}
