/*
 * Renders a Throwable's full printed stack trace, including any "Caused by" sections, into a
 * String. A null throwable yields a fixed placeholder text instead of an exception.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3631219564167856670L);
    }

    /**
     * 获取堆栈
     *
     * @param throwable 当前异常信息
     * @return 堆栈信息
     */
    public static String getStackTraceString(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 5564592)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 5564592);
        }
        if (throwable == null) {
            return "throwable is null";
        }

        // printStackTrace writes into the StringWriter's in-memory buffer, so the text can be read
        // back directly without closing either writer.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);

        return sw.toString();
    }

    public static void logMessage(String message) {
    }

    public static void logTaggedMessage(String tag, String message) {
    }
}
