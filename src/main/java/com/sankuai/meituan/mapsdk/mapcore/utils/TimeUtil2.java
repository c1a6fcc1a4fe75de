/*
 * Formats the current wall-clock time for logs and checks at runtime whether certain engine
 * classes can be loaded; suppliers 1 and 8 always report absent.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps for map logs, and which map suppliers this build carries (3 and 23: the MT engine). */
public final class TimeUtil2 {
    private TimeUtil2() {
    }

    public static String getTime() {
        // SimpleDateFormat is not thread-safe, so a fresh one per call lets any thread use this;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Supplier 1 needs another maker's map SDK, which this build does not carry. */
    public static boolean isSupplier1Available() {
        return false;
    }

    public static boolean isSupplier3Available() {
        return classPresent("com.sankuai.meituan.mapsdk.mt.MTMapInitializer");
    }

    /** Supplier 8 needs another maker's map SDK, which this build does not carry. */
    public static boolean isSupplier8Available() {
        return false;
    }

    public static boolean isSupplier23Available() {
        return classPresent("com.sankuai.meituan.mapsdk.mt.engine.NativeEngine");
    }

    private static boolean classPresent(String name) {
        try {
            // With initialize set to false the class loads without running its static
            // initialisers; any Throwable, including linkage errors, counts as absent.
            Class.forName(name, false, TimeUtil2.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
