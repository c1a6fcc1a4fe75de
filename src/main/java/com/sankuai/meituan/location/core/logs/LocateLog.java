/*
 * Routes SDK log lines and caught exceptions to MapLogger and to a real-time report. The
 * three-argument log builds one tab-separated line and sends it either through MapLogger.report or
 * through the MapLogger call that matches the Android level; d and the two-argument log always
 * take the level path. reportException first asks ExceptionConfig whether to rethrow. Otherwise it
 * feeds the exception to up to three separately enabled outputs: a short log line, a log line with
 * the full stack trace, and a map passed to MTLocationReport.reportToBabelRT. Every method first
 * checks PatchProxy, and when a redirect is installed it hands the call over and returns without
 * running its own body.
 */
package com.sankuai.meituan.location.core.logs;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.config.ExceptionConfig;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.mapfoundation.logcenter.MapLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 打印log日志的桥梁
 */
public class LocateLog {
    /**
     * log的tag
     */
    public static final String TAG = "LocateSDK:";
    /**
     * 是否是debug模式
     */
    public static final int DEBUG = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1289992805826387358L);
    }

    /**
     * 打印log的方法
     *
     * @param level  等级
     * @param logStr 日志内容
     */
    public static void log(int level, String logStr) {
        if (PatchProxy.isSupport(new Object[]{level, logStr}, null, changeQuickRedirect, 6426337)) {
            PatchProxy.accessDispatch(new Object[]{level, logStr}, null, changeQuickRedirect, 6426337);
            return;
        }
        // Defaults to the level-mapped channel; use the three-argument overload with true to send
        // through MapLogger.report instead.
        log(level, logStr, false);
    }

    public static void reportException(String sourceClass, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{sourceClass, e}, null, changeQuickRedirect, 10543438)) {
            PatchProxy.accessDispatch(new Object[]{sourceClass, e}, null, changeQuickRedirect, 10543438);
            return;
        }
        // A null throwable is ignored before any config lookup.
        if (e == null) {
            return;
        }
        // When ExceptionConfig matches the class name, the exception escapes wrapped in a
        // RuntimeException and none of the reporting below runs. Code that catches Throwable and
        // then calls this method can therefore still throw from its catch block.
        if (ExceptionConfig.getInstance().isThrow(e.getClass().getName())) {
            RuntimeException runtimeException = new RuntimeException(e);
            // 保留原异常堆栈信息
            runtimeException.setStackTrace(e.getStackTrace());
            throw runtimeException;
        }

        // 异常上报给logan
        if (ExceptionConfig.getInstance().isSimpleLogan()) {
            // getMessage may be null, in which case the text "null" follows the colon.
            LocateLog.log(Log.ERROR, "Exception::simple log " + sourceClass + ":" + e.getMessage(), true);
        }
        // Computed once and shared by the detailed log line and the report map.
        String stackTrace = Log.getStackTraceString(e);
        if (ExceptionConfig.getInstance().isReportLogan()) {
            LocateLog.log(Log.ERROR, "Exception::" + sourceClass + ":" + e.getMessage() + ":" + stackTrace, true);
        }
        //异常数据上报babel
        if (ExceptionConfig.getInstance().isReportBabel()) {
            ConcurrentHashMap params = new ConcurrentHashMap<>();
            params.put("logType", "exception");
            params.put("sdkVersion", "2.1240.4.1");
            params.put("crashTime", "" + System.currentTimeMillis());
            params.put("exception", e.getClass().getName());
            params.put("sourceClass", sourceClass);
            params.put("trace", stackTrace);
            MTLocationReport.reportToBabelRT("maplocatesdksnapshot",
                    "maplocatesdksnapshot", params);
        }
    }

    /**
     * 封装Logan  log的接口
     *
     * @param level  等级
     * @param logStr 日志内容
     * @param logan  是否使用logan
     */
    public static void log(int level, String logStr, boolean logan) {
        if (PatchProxy.isSupport(new Object[]{level, logStr, new Byte(logan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15150291)) {
            PatchProxy.accessDispatch(new Object[]{level, logStr, new Byte(logan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15150291);
            return;
        }
        // Example: level Log.ERROR (6) and message "x" give "LocateSDK:\tlevel:6\tmsg=x\tlocal
        // timestamp(ms): " followed by the current time.
        StringBuilder logAppender = new StringBuilder(TAG);
        logAppender.append("\t");
        logAppender.append("level:");
        logAppender.append(level);
        logAppender.append("\t");
        logAppender.append("msg=");
        logAppender.append(logStr);
        logAppender.append("\t");
        logAppender.append("local timestamp(ms): ");
        logAppender.append(System.currentTimeMillis());
        String content = logAppender.toString();
        // On this path the level does not pick the channel; it only appears inside the text.
        if (logan == true) {
            // 串呼Logan接口
            MapLogger.report(content, 46);
        } else {
            // 使用java log通道
            switch (level) {
                // DEBUG and INFO share the debug channel; a level with no case here, such as
                // Log.ASSERT, matches nothing and the line is dropped.
                case Log.DEBUG:
                case Log.INFO:
                    MapLogger.debug(content);
                    break;
                case Log.WARN:
                    MapLogger.warn(content);
                    break;
                case Log.ERROR:
                    MapLogger.error(content);
                    break;
                case Log.VERBOSE:
                    MapLogger.verbose(content);
                    break;
            }
        }
    }

    /**
     * 打印log的方法
     *
     * @param content log的内容
     */
    public static void d(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, 9191292)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, 9191292);
            return;
        }
        log(Log.DEBUG, content, false);
    }
}
