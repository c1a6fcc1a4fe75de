/*
 * Unchecked exception whose message is a JSON object built from a code, a message and a response
 * string. The constructor stores the three values in a Gson JsonObject, and getMessage serializes
 * that object on each call, so getMessage does not return the plain msg passed to super.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.exception;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonRequestException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JsonObject json;

    static {
        PaladinFacade.recordId(1246937084715140499L);
    }

    public JsonRequestException(int code, String msg, String response) {
        super(msg);
        Object[] args = {new Integer(code), msg, response};
        ChangeQuickRedirect redirect = JsonRequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12751695)) {
            PatchProxy.accessDispatch(args, this, redirect, 12751695);
            return;
        }
        // For example, code 500, msg "fail" and response "x" give a getMessage of
        // {"code":500,"msg":"fail","response":"x"}. addProperty stores a null msg or response as
        // JSON null.
        json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.addProperty("response", response);
    }

    @Override
    public String getMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = JsonRequestException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11988497)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11988497);
        }
        return json.toString();
    }
}
