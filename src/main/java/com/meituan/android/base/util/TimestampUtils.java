/*
 * Static helper converting epoch milliseconds to seconds.
 */
package com.meituan.android.base.util;

/** Unix timestamps. */
public class TimestampUtils {
    /** Milliseconds since the epoch to a Unix timestamp in seconds. */
    public static long toTimestamp(long millis) {
        // Truncates toward zero: 1999 gives 1 and -1500 gives -1.
        return millis / 1000;
    }
}
