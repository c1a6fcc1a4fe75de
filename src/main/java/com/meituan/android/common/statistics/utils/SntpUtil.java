/*
 * Gives event timestamps from SntpClock instead of the device clock.
 */
package com.meituan.android.common.statistics.utils;

import com.meituan.android.time.SntpClock;

/** Network-corrected time for event timestamps. */
public class SntpUtil {
    public static long currentTimeMillis() {
        return SntpClock.currentTimeMillis();
    }
}
