/*
 * Checked IOException that carries an HTTP status code, a message, a sub-code and the raw response
 * text, so callers catching I/O failures can read all four. The superclass message is set to an
 * empty string, so getMessage returns the msg field instead, and toString serializes the whole
 * object with Gson into JSON rather than the usual class-name form.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.exception;

import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class HttpStatusException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 5764939423622053276L;
    public int code;
    public String msg;
    public int subCode;
    public String response;

    static {
        PaladinFacade.recordId(6901039444189382735L);
    }

    public HttpStatusException(int code, String msg, int subCode, String response) {
        // Passing an empty string keeps the Throwable's own message empty. The message callers see
        // comes only from the overridden getMessage.
        super("");
        Object[] args = {new Integer(code), msg, new Integer(subCode), response};
        ChangeQuickRedirect redirect = HttpStatusException.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method id, the dispatched call replaces the
        // rest of the constructor, which then returns early.
        if (PatchProxy.isSupport(args, this, redirect, 8449004)) {
            PatchProxy.accessDispatch(args, this, redirect, 8449004);
            return;
        }
        this.code = code;
        this.msg = msg;
        this.subCode = subCode;
        this.response = response;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = HttpStatusException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12808158)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12808158);
        }
        // Gson reflects over the instance fields, so the JSON includes keys such as code, msg,
        // subCode and response. A new Gson instance is built on each call.
        return new Gson().toJson(this);
    }
}
