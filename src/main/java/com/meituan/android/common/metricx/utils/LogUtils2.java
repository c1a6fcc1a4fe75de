/*
 * Every public method funnels into write, which chooses the sinks for each call. The methods
 * differ only in priority, in whether the file log is skipped, and in whether the parts are joined
 * or formatted. The sink and the debug flag are static volatile fields, so setXLog and setDebug
 * take effect for calls on any thread.
 */
package com.meituan.android.common.metricx.utils;

import android.util.Log;

/**
 * Log helper of the metrics SDK. Each call joins its message parts; the text goes to the installed
 * XLog (file log) when it is enabled, and to logcat in debug mode or when the XLog asks for it.
 */
public class LogUtils2 {
    /** A persistent log sink. */
    public interface XLog {
        void log(String tag, String msg);

        boolean enable();

        String tag();

        boolean printToLogcat();
    }

    private static volatile XLog xLog;
    private static volatile boolean debug;

    public static void setXLog(XLog log) {
        xLog = log;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Concatenates the parts with no separator; a null element becomes "null" and a Throwable
     * becomes its full stack trace, e.g. ("load ", null) gives "load null".
     */
    static String join(Object... parts) {
        if (parts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p instanceof Throwable ? Log.getStackTraceString((Throwable) p) : String.valueOf(p));
        }
        return sb.toString();
    }

    private static void write(int priority, boolean onlyDebug, String tag, String msg) {
        // The sink is read once into a local, so a concurrent setXLog cannot swap it in the middle
        // of a call.
        XLog x = xLog;
        boolean toLogcat = debug;
        if (x != null) {
            // Sink failures are swallowed so logging never throws; if enable or log throws first,
            // printToLogcat is not asked and logcat output depends on debug alone.
            try {
                if (!onlyDebug && x.enable()) {
                    // The file line is prefixed with the sink's own tag, while logcat gets the
                    // bare message.
                    x.log(tag, x.tag() + msg);
                }
                // This also runs for debug-only lines, so a sink that asks for logcat output makes
                // those lines print even outside debug mode.
                toLogcat = toLogcat || x.printToLogcat();
            } catch (Throwable ignored) {
            }
        }
        if (toLogcat) {
            // A null tag falls back to "Metrics" for logcat only; the file sink still receives the
            // null tag.
            Log.println(priority, tag == null ? "Metrics" : tag, msg);
        }
    }

    public static void log(String tag, Object... parts) {
        write(Log.INFO, false, tag, join(parts));
    }

    public static void logArgs(String tag, Object... parts) {
        write(Log.INFO, false, tag, join(parts));
    }

    public static void logInfo(String tag, Object... parts) {
        write(Log.INFO, false, tag, join(parts));
    }

    public static void logInfoArgs(String tag, Object... parts) {
        write(Log.INFO, false, tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, false, tag, join(parts));
    }

    public static void logMessage(String tag, Object... parts) {
        write(Log.INFO, false, tag, join(parts));
    }

    public static void loganLog(String tag, Object... parts) {
        write(Log.INFO, false, tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        write(Log.WARN, false, tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        write(Log.ERROR, false, tag, join(parts));
    }

    public static void logError(String tag, Object... parts) {
        write(Log.ERROR, false, tag, join(parts));
    }

    public static void logException(String tag, Object... parts) {
        write(Log.ERROR, false, tag, join(parts));
    }

    /** Debug-only lines: logcat in debug mode, never the file log. */
    public static void debug(String tag, Object... parts) {
        write(Log.DEBUG, true, tag, join(parts));
    }

    public static void d(String tag, Object... parts) {
        write(Log.DEBUG, true, tag, join(parts));
    }

    public static void logDebug(String tag, Object... parts) {
        write(Log.DEBUG, true, tag, join(parts));
    }

    public static void logDebugArgs(String tag, Object... parts) {
        write(Log.DEBUG, true, tag, join(parts));
    }

    /** printf-style: the first part is a format applied to the rest (plain join when it does not format). */
    public static void logFormat(String tag, Object... parts) {
        write(Log.INFO, false, tag, format(parts));
    }

    public static void debugFormat(String tag, Object... parts) {
        write(Log.DEBUG, true, tag, format(parts));
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, false, tag, format(parts));
    }

    static String format(Object... parts) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        // Formats only when there is more than one part and the first is a String containing %,
        // e.g. ("took %d ms", 12) gives "took 12 ms"; a lone "50%" is simply joined.
        if (parts.length > 1 && parts[0] instanceof String && ((String) parts[0]).contains("%")) {
            Object[] rest = new Object[parts.length - 1];
            System.arraycopy(parts, 1, rest, 0, rest.length);
            // A bad pattern falls back to a plain join, e.g. ("%d", "x") gives "%dx" instead of
            // throwing.
            try {
                return String.format((String) parts[0], rest);
            } catch (Exception ignored) {
            }
        }
        return join(parts);
    }
}
