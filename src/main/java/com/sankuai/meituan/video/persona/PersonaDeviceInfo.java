/*
 * Reports the SoC name and a "<manufacturer> <model>" string built from Build fields.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;
import android.os.Build;

/** Device facts sent with persona requests: SoC name and device model. */
public class PersonaDeviceInfo {
    public static String getSocName(Context context) {
        // SOC_MODEL exists only from API 31; when it is absent, null or "unknown", Build.HARDWARE
        // is used instead.
        if (Build.VERSION.SDK_INT >= 31 && Build.SOC_MODEL != null && !Build.UNKNOWN.equals(Build.SOC_MODEL)) {
            return Build.SOC_MODEL;
        }
        return Build.HARDWARE;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
