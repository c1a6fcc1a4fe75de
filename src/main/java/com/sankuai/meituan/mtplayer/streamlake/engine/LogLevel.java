/*
 * Numeric log severities, rising from verbose to error, that are compared against a report
 * threshold.
 */
package com.sankuai.meituan.mtplayer.streamlake.engine;

public class LogLevel {
    public static int VERBOSE = -1;
    public static int DEBUG = 0;
    public static int INFO = 1;
    public static int WARN = 2;
    public static int ERROR = 3;
}
