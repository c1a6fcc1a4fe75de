/*
 * Implements Logger2 by writing every level to the Logan log through one helper, writeLog. That
 * helper joins the query id and message as "queryId:msg" and passes it to Logan.w with a fixed
 * type value of 3 and the tag as a one-element tag array. warn, error, info and debug pass their
 * text straight through, reportError goes through error, and logException first renders the
 * throwable's class, message and stack trace as text. As in the other classes, every method first
 * lets the Robust PatchProxy redirect take the call.
 */
package com.meituan.android.edfu.utils;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoganLogger implements Logger2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(823961829502046405L);
    }

    /**
     * Final funnel for every method here; a null queryId or msg is concatenated as the text
     * "null".
     */
    public final void writeLog(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LoganLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10339513)) {
            PatchProxy.accessDispatch(args, this, redirect, 10339513);
            return;
        }
        Logan.w(queryId + ":" + msg, 3, new String[]{tag});
    }

    @Override
    public void logException(String tag, String queryId, Throwable throwable) {
        Object[] args = {tag, queryId, throwable};
        ChangeQuickRedirect redirect = LoganLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3409598)) {
            PatchProxy.accessDispatch(args, this, redirect, 3409598);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // With queryId "q1" and an IllegalStateException whose message is "boom", the text becomes
        // "q1:\nclass:java.lang.IllegalStateException\nmessage:boom" followed directly by the
        // printed trace, and writeLog then prefixes "q1:" again, so the id appears twice.
        stringBuilder.append(queryId).append(":\n");
        // A null throwable yields just the id line, and that line is still written.
        if (throwable != null) {
            // A throwable without a message is written as "message:null", because StringBuilder
            // appends null that way.
            stringBuilder.append("class:").append(throwable.getClass().getName()).append("\n")
                         .append("message:").append(throwable.getMessage());

            StringWriter writer = new StringWriter();
            // printStackTrace fills the StringWriter with the whole trace, causes included, so it
            // all lands in one log entry.
            throwable.printStackTrace(new PrintWriter(writer));
            stringBuilder.append(writer);
        }

        writeLog(tag, queryId, stringBuilder.toString());
    }

    @Override
    public void reportError(String tag, String queryId, String msg, boolean force) {
        Object[] args = {tag, queryId, msg, new Byte(force ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = LoganLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11145953)) {
            PatchProxy.accessDispatch(args, this, redirect, 11145953);
            return;
        }
        // The force flag does not affect the result; the text is written through error like any
        // other entry.
        error(tag, queryId, msg);
    }

    @Override
    public void warn(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LoganLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7574046)) {
            PatchProxy.accessDispatch(args, this, redirect, 7574046);
            return;
        }
        writeLog(tag, queryId, msg);
    }

    @Override
    public void error(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LoganLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15554935)) {
            PatchProxy.accessDispatch(args, this, redirect, 15554935);
            return;
        }
        writeLog(tag, queryId, msg);
    }

    @Override
    public void info(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LoganLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12222852)) {
            PatchProxy.accessDispatch(args, this, redirect, 12222852);
            return;
        }
        writeLog(tag, queryId, msg);
    }

    @Override
    public void debug(String tag, String queryId, String msg) {
        Object[] args = {tag, queryId, msg};
        ChangeQuickRedirect redirect = LoganLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11209835)) {
            PatchProxy.accessDispatch(args, this, redirect, 11209835);
            return;
        }
        writeLog(tag, queryId, msg);
    }
}
