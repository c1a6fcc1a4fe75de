/*
 * Wraps SystemClock.elapsedRealtime, which gives milliseconds since boot, including time spent in
 * deep sleep.
 */
package com.sankuai.waimai.mach.utils;

import android.os.SystemClock;

import com.meituan.android.paladin.PaladinFacade;

public class ClockUtils {
    static {
        PaladinFacade.recordId(-8015508684046462900L);
    }


    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
