/*
 * Turns a millisecond epoch timestamp into an eight-digit yyyyMMdd day string, using the device's
 * default time zone.
 */
package com.meituan.android.common.statistics.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    // Robust hot-patch hook; when a patch is installed, calls are redirected through it.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String stmToDate(long timestamp) {
        Object[] objArr = {new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect = DateTimeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7742746)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7742746);
        }
        try {
            // A new formatter is built on every call, so no SimpleDateFormat instance is shared
            // between threads. Locale.CHINA fixes the locale only; the time zone stays the device
            // default.
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(timestamp));
        } catch (Exception unused) {
            // Any formatting exception gives "" instead of reaching the caller.
            return "";
        }
    }
}
