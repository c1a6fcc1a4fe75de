/*
 * An Rx Subscriber that ignores values and completion and, on error, writes the full stack trace
 * to Logan.
 */
package com.dianping.nvnetwork;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;

import java.io.PrintWriter;
import java.io.StringWriter;

import rx.Subscriber;

public class SafeSubscriber2<T> extends Subscriber<T> {
    static {
        PaladinFacade.recordId(-7056588625216039504L);
    }
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
        Logan.w("NvSafeSubscriber -> " + stackTraceToString(e), 4);
    }

    /**
     * Returns an empty string for null input or if printing the trace throws. The finally block
     * closes the PrintWriter on every path.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            e.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        } catch (Throwable throwable) {
            return "";
        } finally {
            pw.close();
        }
    }
}
