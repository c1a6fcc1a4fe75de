package com.dianping.base.push.pushservice.util;

import android.os.Build;

/** Facts about the device ROM that the push SDK's notifications depend on. */
public final class ROMUtils {
    private ROMUtils() {
    }

    /** Whether notifications can carry channel info (importance, category): needs notification channels, Android 8.0+. */
    public static boolean isChannelInfoSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
