/*
 * JsHandlerFactory makes these handlers, init binds each to one call, and exec then runs it. Every
 * reply goes out through mJsCallback as a JSON object whose status is success or fail. jsCallback
 * fills in success only when the status is absent, while the error methods and failCallback force
 * fail. toJson maps performer results into the object. With no callback set, replies are dropped.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.JsHost;
import com.dianping.titansmodel.BaseResult;

import org.json.JSONObject;

/**
 * Base of the bridge methods: holds the call (bean), the page host and the callback, and answers with
 * {"status": "success"|"fail", ...}. It is also the delegate app performers answer through.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseJsHandler implements JsHandler, IJSHandlerDelegate {
    public JsBean mJsBean;
    public JsHost mJsHost;
    public JsCallback mJsCallback;
    /**
     * WEB until init sets the caller's container kind.
     */
    public JsHandler.Source source = JsHandler.Source.WEB;

    /** Binds the handler to one call. */
    public void init(JsBean bean, JsHost host, JsCallback callback, JsHandler.Source from) {
        this.mJsBean = bean;
        this.mJsHost = host;
        this.mJsCallback = callback;
        this.source = from;
    }

    @Override
    public String getSignature() {
        // Looked up by method name, so every handler for a method shares the signature given at
        // registration.
        return mJsBean == null ? null : com.dianping.titans.js.JsHandlerFactory.getSignature(mJsBean.method);
    }

    public JsBean jsBean() {
        return mJsBean;
    }

    public JsHost jsHost() {
        return mJsHost;
    }

    @Override
    public Context getContext() {
        return mJsHost == null ? null : mJsHost.getContext();
    }

    /** The privacy scene token the page passed ("sceneToken"), or null. */
    public String getSceneToken() {
        JSONObject args = mJsBean == null ? null : mJsBean.argsJson;
        String token = args == null ? null : args.optString("sceneToken", null);
        // An empty token is treated like a missing one.
        return token == null || token.isEmpty() ? null : token;
    }

    public void jsCallback(JSONObject result) {
        JSONObject r = result == null ? new JSONObject() : result;
        try {
            // An explicit status from the caller, e.g. "fail", is kept; only a missing one becomes
            // "success".
            if (!r.has("status")) {
                r.put("status", "success");
            }
        } catch (Exception ignored) {
        }
        if (mJsCallback != null) {
            mJsCallback.jsCallback(r);
        }
    }

    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    public void jsCallbackError(int code, String message) {
        JSONObject r = new JSONObject();
        try {
            r.put("status", "fail");
            r.put("errorCode", code);
            r.put("errorMsg", message == null ? "" : message);
        } catch (Exception ignored) {
        }
        if (mJsCallback != null) {
            mJsCallback.jsCallback(r);
        }
    }

    public void jsCallbackErrorMsg(String message) {
        // Errors without a specific code use -1, e.g.
        // {"status":"fail","errorCode":-1,"errorMsg":"no host"}.
        jsCallbackError(-1, message);
    }

    @Override
    public void successCallback(Object result) {
        jsCallback(toJson(result));
    }

    @Override
    public void failCallback(Object result) {
        // Unlike jsCallback, this always overwrites status; when result is a JSONObject, that same
        // object is changed.
        JSONObject r = toJson(result);
        try {
            r.put("status", "fail");
        } catch (Exception ignored) {
        }
        if (mJsCallback != null) {
            mJsCallback.jsCallback(r);
        }
    }

    /**
     * Example: "ok" becomes {"data":"ok"}, null becomes {}, and a BaseResult becomes its
     * toJSONObject().
     */
    static JSONObject toJson(Object result) {
        if (result instanceof BaseResult) {
            return ((BaseResult) result).toJSONObject();
        }
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        JSONObject r = new JSONObject();
        if (result != null) {
            try {
                r.put("data", String.valueOf(result));
            } catch (Exception ignored) {
            }
        }
        return r;
    }

    /**
     * No-op defaults; handlers that start activities or need cleanup override them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A permission request this handler may have made was answered. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
    }
}
