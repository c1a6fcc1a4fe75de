/*
 * Singleton logging helper. warn formats a message and writes it to Logan with type 3. error and
 * logWithClass format a message, append an optional stack trace and report the result to
 * CodeLogger under a tag and a class. All formatting goes through LogUtils2.buildMessage, and
 * failures during reporting fall back to warn.
 */
package com.dianping.realtimelog.util;

import android.support.annotation.NonNull;

import com.dianping.codelog.CodeLogger;
import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class LogHelperHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static LogHelper instance = new LogHelper();

        public static LogHelper get() {
            return instance;
        }
    }

    static {
        PaladinFacade.recordId(-7064912115643573276L);
    }

    public static LogHelper getInstance() {
        Object[] objectArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, null, changeQuickRedirect2, 13336580)) {
            return (LogHelper) PatchProxy.accessDispatch(objectArr, null, changeQuickRedirect2, 13336580);
        }
        return LogHelperHolder.get();
    }

    public void warn(@NonNull String message, Object... params) {
        String warnLog;
        Object[] objectArr = {message, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 13560484)) {
            PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 13560484);
            return;
        }
        // @NonNull is not enforced at runtime, so a null message is replaced with a placeholder.
        if (message == null) {
            message = "NULL MESSAGE";
        }
        // The throwable argument is null, so no stack trace is appended to warnings.
        warnLog = LogUtils2.buildMessage(null, message, params);
        Logan.w(warnLog, 3);
    }

    public final void logWithClass(Throwable t, String tag, Class tagClass, @NonNull String message, Object... params) {
        String errorLog;
        Object[] objectArr = {t, tag, tagClass, message, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 14169174)) {
            PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 14169174);
            return;
        }
        try {
            if (message == null) {
                message = "NULL MESSAGE";
            }
            errorLog = LogUtils2.buildMessage(t, message, params);
            // Commas in the tag are replaced with full-width commas
            if (tag != null && tag.contains(",")) {
                tag = tag.replace(",", "\uff0c");
            }
            CodeLogger.report(tagClass, tag, errorLog);
        } catch (Exception ex) {
            // Any failure in formatting or reporting is written to Logan as a warning instead, and
            // the original message is dropped.
            warn("logToRaptorWithClass ex:{0}", ex.getMessage());
        }
    }

    public void error(Throwable t, String tag, @NonNull String message, Object... params) {
        Object[] objectArr = {t, tag, message, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 10598723)) {
            PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 10598723);
        } else {
            // Without a throwable, Class.class is used as the tag class; otherwise the throwable's
            // runtime class is used, so an IOException reports under IOException.class.
            logWithClass(t, tag, t == null ? Class.class : t.getClass(), message, params);
        }
    }
}
