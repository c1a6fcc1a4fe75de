/*
 * Static checks that read Build fields and, through reflection, hidden system properties; a
 * property that cannot be read counts as unset instead of throwing.
 */
package com.dianping.base.push.pushservice.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/** Facts about the device ROM that the push SDK's notifications depend on. */
public final class ROMUtils {
    private ROMUtils() {
    }

    /** Whether notifications can carry channel info (importance, category): needs notification channels, Android 8.0+. */
    public static boolean isChannelInfoSupported() {
        // Compares the running SDK level with API 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** vivo: "ro.vivo.os.version" is set, or the maker is vivo. */
    public static boolean isVivo() {
        // Either test is enough, so a ROM that sets the property matches whatever
        // Build.MANUFACTURER says.
        return !TextUtils.isEmpty(systemProperty("ro.vivo.os.version")) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** ROM type 2, EMUI: "ro.build.version.emui" is set. */
    public static boolean isRomTypeTwo() {
        // Only the system property decides here; Build fields are not consulted.
        return !TextUtils.isEmpty(systemProperty("ro.build.version.emui"));
    }

    /** ROM type 4, Samsung. */
    public static boolean isRomTypeFour() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String systemProperty(String key) {
        try {
            // The class is hidden from the public SDK and is looked up by name on each call; any
            // failure returns null, which isEmpty treats as unset.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable t) {
            return null;
        }
    }
}
