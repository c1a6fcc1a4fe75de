/*
 * Handles unexpected errors: when internalTest is true, logException prints the message and, if
 * asked, throws a RuntimeException; otherwise it writes a Logan warning and sends a Babel event
 * without throwing. The throwException overloads always ask for the throw, and the Throwable
 * overloads reduce the error to its message. initInternalTestFlag should run first, since the flag
 * stays false until then and nothing is thrown.
 */
package com.sankuai.meituan.mtlive.core.utils;

import com.dianping.networklog.Logan;

/**
 * 用于处理不可预料的异常
 * 只有在内测环境下面才抛出异常，其他环境则只记录日志并上报
 */

public class ExceptionUtils {
    /**
     * Volatile so a value set by initInternalTestFlag on one thread is seen by callers on other
     * threads.
     */
    public static volatile boolean internalTest = false;

    /**
     * 上报异常（如有必要）
     *
     * @param message 异常描述
     */
    public static void throwException(String message) {
        ExceptionUtils.logException(message, true);
    }

    /**
     * 上报异常（如有必要）
     *
     * @param e 异常
     */
    public static void throwException(Throwable e) {
        ExceptionUtils.logException(e, true);
    }

    /**
     * 记录异常到Logan并上报
     *
     * @param message    异常描述
     * @param needThrown 是否需要抛出
     */
    public static void logException(String message, boolean needThrown) {
        if (internalTest) {
            System.out.println("EXCEPTIONUTIL_TAG::" + message);
            if (needThrown) {
                throw new RuntimeException(message);
            }
        } else {
            final String logMessage = "EXCEPTIONUTIL_TAG::" + message;
            Logan.w(logMessage, 3);
            java.util.Map<String, Object> fields = new java.util.HashMap<>();
            fields.put("type", "exceptionOccurred");
            // Only reached when internalTest is false, so this field is always "0".
            fields.put("internalTest", ExceptionUtils.internalTest ? "1" : "0");
            fields.put("message", message);
            com.meituan.android.common.babel.BabelLogger.log("EXCEPTIONUTIL_TAG::", fields);
        }
    }

    /**
     * 上报异常（如有必要）
     *
     * @param e          异常
     * @param needThrown 是否需要抛出异常
     */
    public static void logException(Throwable e, boolean needThrown) {
        // A null throwable is logged as an empty message, while a throwable without a message
        // passes null on.
        String message = e == null ? "" : e.getMessage();
        logException(message, needThrown);
    }

    public static void initInternalTestFlag() {
        if ("meituaninternaltest".equals(com.meituan.android.talmetia.TalmeTiaProxy.INSTANCE.getService("build").get("channel", ""))) {
            internalTest = true;
        } else {
            internalTest = false;
        }
    }
}
