/*
 * Routes all logging for the edfu utilities through one shared Logger2 instance held in a static
 * field. The class initialiser starts it as a LoganLogger with debug mode off, and setDebugLogger
 * swaps it for an AndroidLogger or back. Each static log method first offers the call to the
 * Robust PatchProxy redirect and returns if that redirect takes it. Otherwise the method forwards
 * the tag, query id and payload to one method of the current logger. Because every call reads the
 * field again, a logger change takes effect on the next log call.
 */
package com.meituan.android.edfu.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogFacade {

    /**
     * Patch redirect that every method here consults before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current output target, read on every log call; this class only ever assigns a LoganLogger or
     * an AndroidLogger to it.
     */
    public static Logger2 logger;
    /**
     * Mirrors which implementation setDebugLogger last installed, so that a repeated call with the
     * same value can be recognised.
     */
    public static boolean isDebugLogger;

    static {
        PaladinFacade.recordId(-2497472578473672164L);
        logger = new LoganLogger();
        isDebugLogger = false;
    }

    public static void setDebugLogger(boolean isDebug) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        Object[] args = {new Byte(isDebug ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = LogFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1185498)) {
            PatchProxy.accessDispatch(args, null, redirect, 1185498);
            return;
        }
        // Returning when the mode is unchanged keeps the existing logger instance instead of
        // building a new one.
        if (isDebugLogger == isDebug) {
            return;
        }
        isDebugLogger = isDebug;
        // True installs an AndroidLogger and false goes back to a LoganLogger, the same type the
        // static initialiser starts with.
        if (isDebugLogger) {
            logger = new AndroidLogger();
        } else {
            logger = new LoganLogger();
        }
    }

    public static void logInfo(String logTag, String queryId, String msg) {
        Object[] args = {logTag, queryId, msg};
        ChangeQuickRedirect redirect = LogFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16144802)) {
            PatchProxy.accessDispatch(args, null, redirect, 16144802);
            return;
        }
        logger.info(logTag, queryId, msg);
    }

    public static void logError(String tag, String queryId, Throwable throwable) {
        Object[] args = {tag, queryId, throwable};
        ChangeQuickRedirect redirect = LogFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9301516)) {
            PatchProxy.accessDispatch(args, null, redirect, 9301516);
            return;
        }
        // The throwable is passed on as is, so the logger decides how to render a null one.
        logger.logException(tag, queryId, throwable);
    }

    public static void logWithUpload(String tag, String queryId, String msg, boolean flush) {
        Object[] args = {tag, queryId, msg, new Byte(flush ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = LogFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10589433)) {
            PatchProxy.accessDispatch(args, null, redirect, 10589433);
            return;
        }
        // The flush flag is passed on as the logger's force argument.
        logger.reportError(tag, queryId, msg, flush);
    }

    public static void logDebug(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LogFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12356316)) {
            PatchProxy.accessDispatch(args, null, redirect, 12356316);
            return;
        }
        // Forwarded to the logger's error method, while logVerbose below goes to debug; with
        // LoganLogger every level ends in the same write.
        logger.error(tag, queryId, msg);
    }

    public static void logVerbose(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LogFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10846630)) {
            PatchProxy.accessDispatch(args, null, redirect, 10846630);
            return;
        }
        logger.debug(tag, queryId, msg);
    }

    public static void logWarning(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LogFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16596525)) {
            PatchProxy.accessDispatch(args, null, redirect, 16596525);
            return;
        }
        logger.warn(tag, queryId, msg);
    }
}
