/*
 * Wraps the network-corrected wall clock, the monotonic elapsed clock and the process start
 * reading, and converts between timestamps and yyyyMMdd day keys. Each formatter is built per call
 * in the default time zone, so the day key of a timestamp depends on the device's zone.
 */
package com.meituan.metrics.util;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.meituan.android.time.SntpClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Clock helpers of the metrics SDK: network-corrected time, day keys ("yyyyMMdd"), process start. */
public class TimeUtil {
    public static final String DAY_FORMAT = "yyyyMMdd";
    /**
     * Read when the class is initialised, so before API 24 the reported process start is this
     * moment, which is later than the real start.
     */
    private static final long CLASS_LOAD_ELAPSED = SystemClock.elapsedRealtime();

    public static long currentTimeMillisSNTP() {
        return SntpClock.currentTimeMillis();
    }

    public static long elapsedTimeMillis() {
        // Counts from boot including deep sleep, so it can be compared with
        // processStartElapsedTimeMillis but not with wall-clock values.
        return SystemClock.elapsedRealtime();
    }

    /** Elapsed-realtime at which this process started (class load time before API 24). */
    public static long processStartElapsedTimeMillis() {
        if (Build.VERSION.SDK_INT >= 24) {
            return Process.getStartElapsedRealtime();
        }
        return CLASS_LOAD_ELAPSED;
    }

    /** Today's day key. */
    public static String currentSysDate() {
        return getSysDate(currentTimeMillisSNTP());
    }

    /** Day key of a timestamp. */
    public static String getSysDate(long timeMillis) {
        // A new SimpleDateFormat is built on each call because one instance must not be shared
        // between threads without locking.
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date(timeMillis));
    }

    public static String formatTimeStamp(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }

    /** Day keys from start to end, both included; empty when either does not parse or end is before start. */
    public static List<String> getDatesBetween(String startDay, String endDay) {
        List<String> days = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        try {
            Calendar c = Calendar.getInstance();
            // The parse is lenient by default and throws NullPointerException on a null key; both
            // failures reach the catch before the loop runs, so the list returned is always empty.
            c.setTime(f.parse(startDay));
            Date end = f.parse(endDay);
            // after() is false on the end day itself, so that day is included; Calendar.add rolls
            // over month and year ends.
            while (!c.getTime().after(end)) {
                days.add(f.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            return days;
        }
        return days;
    }

    /** Last millisecond of the given day key; -1 when it does not parse. */
    public static long getEndOfDayTimestamp(String day) {
        try {
            Date d = new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(day);
            // Midnight of the day in the default zone plus 86,399,999 ms, which is one millisecond
            // before the next midnight on a 24-hour day.
            return d.getTime() + 24L * 60 * 60 * 1000 - 1;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
