/*
 * Decides whether two epoch-millisecond times fall on the same calendar day in the device's
 * default time zone, and whether a given time falls on today.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimeZone;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSameDay(long time1, long time2) {
        // When PatchProxy reports a redirect registered under this id, the call is handled through
        // changeQuickRedirect and its result returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{time1, time2}, null, changeQuickRedirect, 821163)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{time1, time2}, null, changeQuickRedirect, 821163);
        }

        // Days are split at local midnight, so each time is shifted by the default zone's offset.
        TimeZone zone = TimeZone.getDefault();
        // Adding each offset turns UTC millis into local millis, and dividing by 86400000 (ms per
        // day) gives a local day number. Example at +8h: time 0 maps to day 0, while 57600000
        // (16:00 UTC) maps to 86400000, which is day 1.
        return (time1 + zone.getOffset(time1)) / 86400000 == (time2 + zone.getOffset(time2)) / 86400000;
    }

    public static boolean isToday(long time){
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, 87233)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, 87233);
        }

        // Compares against the current clock, so the result can change between calls made across
        // local midnight.
        return isSameDay(time, System.currentTimeMillis());
    }
}
