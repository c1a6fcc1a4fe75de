/*
 * Produces HTTP-style GMT date strings and millisecond timestamps from either the device clock or
 * SntpClock, with useNtp choosing the source.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.time.SntpClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; Locale.US keeps
     * day and month names in English whatever the device locale.
     */
    public static ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        }
    };

    public static String getGmtDate() {
        Calendar date = Calendar.getInstance();
        SimpleDateFormat formatter = DateUtils.formatter.get();
        // initialValue leaves the device time zone on the formatter, so GMT is set before every
        // format.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateString = formatter.format(date.getTime());
        MssLog.info("DateUtils", "current date GMT format : " + dateString);
        return dateString;
    }

    public static String getGmtTime(boolean useNtp) {
        if (useNtp) {
            return getSntpGmtDate();
        }
        return getGmtDate();
    }

    /**
     * true reads SntpClock, false the device clock.
     */
    public static long currentMillis(boolean useNtp) {
        if (useNtp) {
            return SntpClock.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }

    public static String getSntpGmtDate() {
        long now = SntpClock.currentTimeMillis();
        SimpleDateFormat formatter = DateUtils.formatter.get();
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateString = formatter.format(new Date(now));
        MssLog.info("DateUtils", "current sntp date GMT format : " + dateString);
        return dateString;
    }
}
