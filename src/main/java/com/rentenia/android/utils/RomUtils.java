/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get, and detects
 * EMUI by a non-empty EMUI version property.
 */
package com.rentenia.android.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs, from its system properties.
 */
public final class RomUtils {
    private RomUtils() {
    }

    /** Huawei EMUI sets "ro.build.version.emui". */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(systemProperty("ro.build.version.emui"));
    }

    private static String systemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable t) {
            return null;
        }
    }
}
