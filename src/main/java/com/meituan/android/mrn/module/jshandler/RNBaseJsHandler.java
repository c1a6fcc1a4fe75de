/*
 * Base for JS bridge handlers. It reaches the host's activity and web view without failing when
 * jsHost() is null, reads the "params" object from the call's argument JSON, and reports a
 * Throwable to the caller as an error message.
 */
package com.meituan.android.mrn.module.jshandler;

import android.app.Activity;
import android.view.View;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

public abstract class RNBaseJsHandler extends BaseJsHandler {

    public static final String DATA = "data";

    public Activity getCurrentActivity() {

        final JsHost host = jsHost();

        // Without a host, both getters return null, so callers must check the result.
        if (host == null) {
            return null;
        }

        return host.getActivity();
    }

    public View getView() {
        JsHost jsHost = jsHost();
        if (jsHost == null) {
            return null;
        }

        return jsHost.getLayWeb();
    }

    public JSONObject getParamJSONObject() {
        // optJSONObject gives null when "params" is absent or is not an object.
        return mJsBean.argsJson.optJSONObject("params");
    }


    public void jsCallbackError(Throwable t) {
        // A null Throwable is reported with a null message instead of throwing.
        jsCallbackErrorMsg(t != null ? t.getMessage() : null);
    }

    public void jsCallbackError(int code, Throwable t) {
        jsCallbackError(code, t != null ? t.getMessage() : null);
    }
}
