package com.dianping.networklog;

import java.util.Calendar;

/** The current log session: the signed-in user and the start of the current day. */
public final class SessionUtils {
    private static volatile String userId = "";

    private SessionUtils() {
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    /** Local midnight of today, in milliseconds. */
    public static long getCurrentDayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
