/*
 * Static logging and tracing helpers that route messages to MachLogger under fixed tags. Public
 * static flags set which groups of messages are emitted. Plain info and debug messages are always
 * forwarded. IOQ messages depend only on ioqLogEnabled. Bundle-state messages need both a debug
 * environment and bundleStateLogEnabled, and trace sections are opened and closed only in a debug
 * environment.
 */
package com.sankuai.waimai.mach.manager_new.common;

import android.os.Trace;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MachLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean traceEnabled = false;
    /**
     * Read by logIoqInfo, logIoqDebug and logIoqWarn; setting it to false silences all three
     * without touching other log groups.
     */
    public static boolean ioqLogEnabled = true;
    /**
     * Read together with the debug flag by logBundleState and warnBundleState, so setting it to
     * true has no effect in a release environment.
     */
    public static boolean bundleStateLogEnabled = true;
    public static boolean profilingEnabled = false;
    public static boolean crashOnError = false;

    static {
        PaladinFacade.recordId(-3989628309176602779L);
    }

    public static void beginTrace(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        // When PatchProxy reports support for this method, it runs the dispatched version and the
        // body below is skipped.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14512531)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14512531);
            return;
        }
        // endTrace checks the same debug flag, so begin and end calls stay paired only while debug
        // mode does not change between them.
        if (com.sankuai.waimai.mach.common.MachEnvironment.getInstance().isDebug()) {
            // Android trace sections nest per thread, so the matching endTrace must run on the
            // same thread as this call.
            Trace.beginSection(message);
        }
    }

    public static void endTrace() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 12603306)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 12603306);
            return;
        }
        if (com.sankuai.waimai.mach.common.MachEnvironment.getInstance().isDebug()) {
            Trace.endSection();
        }
    }

    public static void logInfo(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 3825920)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 3825920);
            return;
        }
        // logInfo maps to MachLogger's debug level under the general _Mach tag.
        com.sankuai.waimai.mach.log.MachLogger.debug("_Mach", message);
    }

    public static void logDebug(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7550745)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7550745);
            return;
        }
        // logDebug maps one level lower, to verbose, under the same _Mach tag as logInfo.
        com.sankuai.waimai.mach.log.MachLogger.verbose("_Mach", message);
    }

    public static void logIoqInfo(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2440280)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2440280);
            return;
        }
        // Returning here skips MachLogger entirely. Unlike bundle-state logs, IOQ logs do not
        // depend on the debug environment.
        if (!ioqLogEnabled) {
            return;
        }
        com.sankuai.waimai.mach.log.MachLogger.info("_MachIOQ", message);
    }

    public static void logIoqDebug(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 235101)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 235101);
            return;
        }
        if (!ioqLogEnabled) {
            return;
        }
        com.sankuai.waimai.mach.log.MachLogger.debug("_MachIOQ", message);
    }

    public static void logIoqWarn(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 9685006)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 9685006);
            return;
        }
        if (!ioqLogEnabled) {
            return;
        }
        com.sankuai.waimai.mach.log.MachLogger.warn("_MachIOQ", message);
    }

    public static void logBundleState(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 226347)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 226347);
            return;
        }
        // Both conditions must hold: in a release environment nothing is logged even when
        // bundleStateLogEnabled is true, and in debug the flag can still silence these messages.
        if (com.sankuai.waimai.mach.common.MachEnvironment.getInstance().isDebug() && bundleStateLogEnabled) {
            com.sankuai.waimai.mach.log.MachLogger.info("_MachBundleState", message);
        }
    }

    public static void warnBundleState(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachLog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 13074657)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 13074657);
            return;
        }
        if (com.sankuai.waimai.mach.common.MachEnvironment.getInstance().isDebug() && bundleStateLogEnabled) {
            // Same gate as logBundleState, but emitted at warn level under the same tag.
            com.sankuai.waimai.mach.log.MachLogger.warn("_MachBundleState", message);
        }
    }
}
