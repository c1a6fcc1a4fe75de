/*
 * Builds log text. format fills a MessageFormat template, stackTraceToString renders a throwable's
 * stack trace, and buildMessage joins the two with a newline.
 */
package com.dianping.realtimelog.util;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;

public class LogUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4748340095138206165L);
    }

    public static String format(String template, Object... params) {
        Object[] objectArr = {template, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, null, changeQuickRedirect2, 15428077)) {
            return (String) PatchProxy.accessDispatch(objectArr, null, changeQuickRedirect2, 15428077);
        } else if (params == null || params.length == 0) {
            return template;
        } else {
            try {
                // For example, format("a {0} b", 5) gives "a 5 b"; MessageFormat treats single
                // quotes as escapes.
                return MessageFormat.format(template, params);
            } catch (Exception ex) {
                // A malformed template does not throw. For example, template "{x" with params [1]
                // yields the exception message followed by " -> 【{x[1]】".
                return ex.getMessage() + " -> \u3010" + template + Arrays.toString(params) + "\u3011";
            }
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        Object[] objectArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, null, changeQuickRedirect2, 14354507)) {
            return (String) PatchProxy.accessDispatch(objectArr, null, changeQuickRedirect2, 14354507);
        } else if (throwable == null) {
            return "";
        } else {
            // Network lookup failures are logged without a stack trace
            for (Throwable e = throwable; e != null; e = e.getCause()) {
                if (e instanceof UnknownHostException) {
                    return "";
                }
            }
            StringWriter writer = new StringWriter();
            PrintWriter pringWriter = new PrintWriter(writer);
            // printStackTrace also writes the "Caused by" sections of the cause chain.
            throwable.printStackTrace(pringWriter);
            pringWriter.flush();
            return writer.toString();
        }
    }

    public static String buildMessage(Throwable ex, String format, Object... params) {
        Object[] objectArr = {ex, format, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, null, changeQuickRedirect2, 7352864)) {
            return (String) PatchProxy.accessDispatch(objectArr, null, changeQuickRedirect2, 7352864);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(format(format, params));
        // The newline is added whenever ex is non-null. A trace suppressed for an
        // UnknownHostException therefore leaves a trailing newline.
        if (ex != null) {
            sb.append('\n');
            sb.append(stackTraceToString(ex));
        }
        return sb.toString();
    }
}
