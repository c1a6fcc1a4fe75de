/*
 * Static wrapper returning System.currentTimeMillis(), so changes to the device clock affect any
 * comparison made with it.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;

/** Time the push SDK compares message expiry against (epoch ms). */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis();
    }
}
