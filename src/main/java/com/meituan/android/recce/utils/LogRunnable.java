/*
 * Carries one dev-tools log call, made of a context, a tag and a message, so that
 * DevLogger.logToDevToolsIfEnabled can post it to the main thread, where run passes the same three
 * values unchanged to DevLogger.logToDevTools.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.recce.context.RecceContext;

public final class LogRunnable implements Runnable {
    public final RecceContext context;
    public final String tag;
    public final String message;

    public LogRunnable(
            RecceContext context,
            String tag,
            String message) {
        this.context = context;
        this.tag = tag;
        this.message = message;
    }

    public static Runnable create(
            RecceContext recceContext,
            String tag,
            String message) {
        return new LogRunnable(recceContext, tag, message);
    }

    @Override
    public void run() {
        DevLogger.logToDevTools(context, tag, message);
    }
}
