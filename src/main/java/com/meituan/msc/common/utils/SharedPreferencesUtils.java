/*
 * Opens the private preferences file named msc_settings through MSCEnvHelper, which needs its
 * context to be set first.
 */
package com.meituan.msc.common.utils;

import android.content.SharedPreferences;

import com.meituan.msc.extern.MSCEnvHelper;

/** The container's own settings file. */
public final class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences() {
        return MSCEnvHelper.getSharedPreferences("msc_settings");
    }
}
