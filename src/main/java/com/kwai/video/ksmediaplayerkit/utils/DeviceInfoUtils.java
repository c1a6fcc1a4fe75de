/*
 * Resolves the SoC name in three tiers: first the in-memory value, then a SharedPreferences entry,
 * then a live probe through BoardPlatformUtils. A successful probe is saved to both memory and
 * preferences. Repeated probe failures are counted so that probing stops after a bounded number of
 * tries.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.kwai.video.waynevod.util.BoardPlatformUtils;
import com.yxcorp.utility.TextUtils;

public final class DeviceInfoUtils {
    private static volatile String socName = "UNKNOWN";
    private static final String SOC_PREF_TAG = "soc_name";
    private static final String UNKNOWN = "UNKNOWN";
    /**
     * Counts probes that returned "UNKNOWN". It is not persisted, so it resets with the process.
     */
    private static int socProbeFailures = 0;

    @NonNull
    public static String getSocName(Context context) {
        if (context == null) {
            return UNKNOWN;
        }

        // 现存变量中拿
        if (!TextUtils.isEmpty(socName) && !UNKNOWN.equals(socName)) {
            return socName;
        }

        // 从存储中拿
        socName = getSharedPrefs(context).getString(SOC_PREF_TAG, UNKNOWN);
        if (!TextUtils.isEmpty(socName) && !UNKNOWN.equals(socName)) {
            return socName;
        }

        // Probing happens while the count is 0 through 5, so at most six probes run per process,
        // and after that the stored fallback is returned.
        if (socProbeFailures > 5) {
            return socName;
        }
        String soc = BoardPlatformUtils.getSocName(context);
        if (soc.equals(UNKNOWN)) {
            socProbeFailures++;
            return UNKNOWN;
        }
        socName = soc;
        // Written asynchronously with apply; the preferences file and the key share the name
        // "soc_name".
        getSharedPrefs(context).edit().putString(SOC_PREF_TAG, socName).apply();

        return socName;
    }

    private static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(SOC_PREF_TAG, Context.MODE_PRIVATE);
    }
}
