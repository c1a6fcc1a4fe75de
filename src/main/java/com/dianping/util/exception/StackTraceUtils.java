/*
 * Renders a Throwable's printed stack trace into a String by printing it into an in-memory byte
 * buffer. A PatchProxy check at the top of the method can hand the whole call to a patch instead.
 */
package com.dianping.util.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class StackTraceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6221280267080388876L);
    }

    /**
     * Returns null for a null throwable. Otherwise it returns the text printStackTrace writes,
     * decoded by toString with the platform default charset. If printing fails partway, that
     * failure is printed to standard error and whatever reached the buffer so far is returned. The
     * failure is rethrown only if printing it also throws.
     */
    public static String stackTraceToString(Throwable e) {
        Object[] args = new Object[]{e};
        ChangeQuickRedirect changeQuickRedirect = StackTraceUtils.changeQuickRedirect;
        String stackTrace = null;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5590402)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5590402);
        }
        if (e != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                e.printStackTrace(new PrintStream(buffer));
            } catch (Throwable temp) {
                try {
                    temp.printStackTrace();
                } catch (Throwable printError) {
                    try {
                        buffer.close();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    throw printError;
                }
                try {
                    buffer.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return buffer.toString();
            }
            try {
                buffer.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            stackTrace = buffer.toString();
        }
        return stackTrace;
    }
}
