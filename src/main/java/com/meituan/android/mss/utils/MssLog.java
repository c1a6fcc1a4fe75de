/*
 * Routes the SDK's log messages. warn and error always write to Logan with the "MSS" tag array,
 * while logcat output is gated by the static debugEnabled flag. debug goes only to logcat and is
 * silent by default, and info is an alias of warn.
 */
package com.meituan.android.mss.utils;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 统一的日志管理。 上报数据到数据检索平台、debug到logcat
 */
public class MssLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every caller and false by default; while it is false, only Logan receives
     * messages.
     */
    public static boolean debugEnabled;

    public static final String[] TAGS;

    static {
        PaladinFacade.recordId(1717742595518661057L);
        debugEnabled = false;
        TAGS = new String[]{"MSS"};
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, 1838358)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, 1838358);
            return;
        }
        if (debugEnabled) {
            Log.d("MSS_debug", String.format("%s %s", tag, msg));
        }
    }

    public static void error(String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{msg, tr}, null, changeQuickRedirect, 3136161)) {
            PatchProxy.accessDispatch(new Object[]{msg, tr}, null, changeQuickRedirect, 3136161);
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter ps = new PrintWriter(writer);
        ps.println(msg);
        // tr must not be null. The stack trace is written twice: once into the Logan text after
        // msg, and once to standard error.
        tr.printStackTrace(ps);
        Logan.w(writer.toString(), 3, TAGS);
        tr.printStackTrace();
    }


    public static void warn(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, 3281094)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, 3281094);
            return;
        }
        if (debugEnabled) {
            Log.d("MSS", String.format("%s %s", tag, msg));
        }
        // The tag is embedded in the message text, so warn("FileUtils", "done") is stored as
        // "MSS_FileUtils done".
        Logan.w(String.format("%s_%s %s", "MSS", tag, msg), 3, TAGS);
    }

    @Deprecated
    public static void info(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, 4702561)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, 4702561);
            return;
        }
        // Delegating to warn means info messages also reach Logan, not only logcat.
        warn(tag, msg);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

}
