/*
 * Routes renderer logs through MSCLogger under the tag "MSCRender", so the lines appear as
 * "MSC:MSCRender"; only d and debug log under the caller's own tag.
 */
package com.meituan.msc.modules.reporter;

/** Logs of the native renderer, under the tag "MSCRender". */
public class RenderReporter {
    private static final String TAG = "MSCRender";

    public static void log(String msg) {
        MSCLogger.info(TAG, msg);
    }

    public static void logValues(String msg, Object... values) {
        // The message becomes the first part, so logValues("size", 3, 4) logs "size 3 4". Values
        // must not be null, since its length is read.
        Object[] parts = new Object[values.length + 1];
        parts[0] = msg;
        System.arraycopy(values, 0, parts, 1, values.length);
        MSCLogger.info(TAG, parts);
    }

    /**
     * A Throwable argument picks this overload over the varargs one, and the stack trace follows
     * the message.
     */
    public static void logError(String msg, Throwable e) {
        MSCLogger.error(TAG, msg, e);
    }

    public static void logError(String msg, Object... values) {
        Object[] parts = new Object[values.length + 1];
        parts[0] = msg;
        System.arraycopy(values, 0, parts, 1, values.length);
        MSCLogger.error(TAG, parts);
    }

    public static void logThrowable(Throwable e) {
        MSCLogger.error(TAG, e);
    }

    public static void d(String tag, String msg) {
        MSCLogger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        MSCLogger.debug(tag, msg);
    }
}
