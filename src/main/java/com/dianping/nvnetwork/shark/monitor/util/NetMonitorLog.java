/*
 * Static helpers that write warning-level lines to Logan. Every path ends in logWarn, which
 * prefixes the calling thread's id to the message and passes level 4 to Logan.w. logMessage and
 * logException use the shared TAG. The exception variants render the stack trace as text and
 * append it to the message after a tab. Each method first asks PatchProxy whether it supports the
 * call; if so, it dispatches there and skips its own body.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NetMonitorLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1252144594856337921L);
    }

    /**
     * TAG is public and not final, so reassigning it changes the tag for every later logMessage
     * and logException call.
     */
    public static String TAG = "NetMonitor";

    public static void logWarn(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6943427)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6943427);
            return;
        }

        // For tag "NetMonitor" and msg "x" on thread 12, the line is "NetMonitor [tid: 12] --> x".
        Logan.w(String.format("%s %s", tag, formatMessage(msg)), 4);
    }

    public static void logWithThrowable(String tag, String msg, Throwable throwable) {
        Object[] args = {tag, msg, throwable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6648824)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6648824);
            return;
        }

        // The tab is added only when both the message and the trace are non-empty, so
        // logExceptionWithTag, which passes "", logs just the trace. With an empty message and a
        // null throwable, an empty body is still logged.
        StringBuffer mutableBody = new StringBuffer();
        boolean needTab = false;
        if(isNotEmpty(msg)) {
            mutableBody.append(msg);
            needTab = true;
        }

        String throwableInfo = getStackTraceString(throwable);
        if(isNotEmpty(throwableInfo)) {
            if(needTab) {
                mutableBody.append("\t");
            }

            mutableBody.append(throwableInfo);
        }

        logWarn(tag, mutableBody.toString());
    }

    public static String getStackTraceString(Throwable throwable) {
        Object[] args = {throwable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7704015)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7704015);
        }

        // A null throwable gives "", which the caller's isNotEmpty check then skips.
        if(throwable == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        String stackTrace;
        try {
            throwable.printStackTrace(pw);
            pw.flush();
            stackTrace = sw.toString();
        } catch (Throwable t) {
            pw.close();
            return "";
        }

        pw.close();
        return stackTrace;
    }

    public static String formatMessage(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9830368)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9830368);
        }

        String id = "tid: " + Thread.currentThread().getId();
        // A null message is concatenated as the text "null".
        return "[" + id + "] --> " + message;
    }

    public static boolean isEmpty(String text) {
        Object[] args = {text};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13104974)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13104974);
        }

        // Only null or zero length counts as empty, so a whitespace-only string is treated as
        // non-empty.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        Object[] args = {text};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11927605)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11927605);
        }

        return !isEmpty(text);
    }

    public static void logMessage(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11177019)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11177019);
            return;
        }

        logWarn(TAG, message);
    }

    public static void logExceptionWithTag(String tag, Throwable e) {
        Object[] args = {tag, e};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10575584)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10575584);
            return;
        }

        logWithThrowable(tag, "", e);
    }

    public static void logException(Throwable e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5469375)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5469375);
            return;
        }

        logExceptionWithTag(TAG, e);
    }
}
