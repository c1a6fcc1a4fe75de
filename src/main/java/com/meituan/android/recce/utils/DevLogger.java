/*
 * Sends debug log lines to the developer tool delegate held by DevToolManager. logToDevTools
 * formats one line and forwards it at once. logToDevToolsIfEnabled first checks that the delegate
 * is enabled and then posts a LogRunnable to the main thread, whose run calls logToDevTools there.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.dev.DevToolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 开发者日志系统，通常用于调试和错误定位
 */
public class DevLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7170667077001297910L);
    }

    /**
     * 记录日志到开发者日志系统
     *
     * @param context 用于获取 RecceContext
     * @param tag     当前类名
     * @param message 日志消息
     */
    public static void logToDevTools(RecceContext context, String tag, String message) {
        // When PatchProxy.isSupport matches changeQuickRedirect for this method id, accessDispatch
        // runs in place of the body and the method returns at once; the same guard heads the other
        // method.
        if (PatchProxy.isSupport(new Object[]{context, tag, message}, null, changeQuickRedirect, 3678803)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, message}, null, changeQuickRedirect, 3678803);
            return;
        }
        // Calls the delegate's "sendLog" action with level "log", the host page path from the
        // context's business context, the tag with ":DEBUG" appended and the message with
        // "platform: " in front; e.g. tag "Foo" and message "x" send "Foo:DEBUG" and "platform:
        // x". No enabled check happens here.
        DevToolManager
                .getInstance()
                .getDelegate()
                .invoke(
                        "sendLog",
                        "log",
                        context
                                .getBusinessContext()
                                .getHostRunData()
                                .getPath(),
                        tag + ":" + "DEBUG",
                        "platform: " + message
                );
    }

    /**
     * 记录日志到开发者日志系统, 如果开发者日志系统开启则打印
     */
    public static void logToDevToolsIfEnabled(RecceContext context, String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{context, tag, message}, null, changeQuickRedirect, 4384339)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, message}, null, changeQuickRedirect, 4384339);
            return;
        }
        // The enabled check runs on the calling thread, but the send itself is deferred to the
        // main thread through LogRunnable.
        if (DevToolManager.getInstance().isDelegateEnabled()) {
            ThreadUtils2.runOnMainThread(LogRunnable.create(context, tag, message));
        }
    }

}
