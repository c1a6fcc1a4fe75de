/*
 * Routes all clipper logging to LogFacade under one shared prefix, and each method picks its
 * LogFacade level.
 */
package com.meituan.android.elsa.clipper.utils;

import com.meituan.android.edfu.utils.LogFacade;

/**
 * 云编辑日志，统一加"ElsaClipper_"前缀写入LogFacade
 */
public class LogUtils2 {
    private static final String PREFIX = "ElsaClipper_";

    public static void log(String tag, String msg) {
        LogFacade.logVerbose(PREFIX, tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogFacade.logDebug(PREFIX, tag, msg);
    }

    public static void info(String tag, String msg) {
        LogFacade.logInfo(PREFIX, tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogFacade.logWarning(PREFIX, tag, msg);
    }

    public static void error(String tag, String msg) {
        // An error with only a message and no upload is written at warning level, not error level.
        error(tag, msg, false);
    }

    /** upload为true时日志同时上报 */
    public static void error(String tag, String msg, boolean upload) {
        // Only this branch uses logWithUpload; without upload it behaves the same as warn.
        if (upload) {
            LogFacade.logWithUpload(PREFIX, tag, msg, true);
        } else {
            LogFacade.logWarning(PREFIX, tag, msg);
        }
    }

    public static void error(String tag, Throwable throwable) {
        LogFacade.logError(PREFIX, tag, throwable);
    }

    /**
     * Makes the same LogFacade call as error(tag, throwable).
     */
    public static void exception(String tag, Throwable throwable) {
        LogFacade.logError(PREFIX, tag, throwable);
    }
}
