/*
 * Turns one bridge call into a handler run: it parses the JSON arguments into a JsBean, looks the
 * method up in JsHandlerFactory, falls back to the static AbstractJSBPerformer for a fixed set of
 * methods, then initialises and executes the handler. Every handler that ran is kept until
 * destory, so activity and permission results reach all of them. The constructor attaches the host
 * to JsHandlerFactory and destory detaches it, so the two calls pair up. One performer is shared
 * by every manager in the process.
 */
package com.dianping.titans.js;

import android.content.Intent;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titansmodel.apimodel.PayRequest;
import com.dianping.titansmodel.apimodel.ShareRequest;
import com.dianping.titansmodel.apimodel.UploadPhotoRequest;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs bridge calls for one page host: finds the method's handler (JsHandlerFactory, else the app's
 * AbstractJSBPerformer for the account/share/pay methods), binds it to the call and executes it;
 * forwards activity and permission results to the handlers it started.
 */
public class BridgeManager {
    /**
     * Static and volatile: the performer set most recently serves every manager, and setting a new
     * one replaces it for all of them.
     */
    private static volatile AbstractJSBPerformer jsbPerformer;

    private final JsHost host;
    private final JsCallback callback;
    /**
     * Copy-on-write, so forwarding iterates a snapshot: a handler started inside a result callback
     * is not visited in that round, and concurrent changes never make iteration throw.
     */
    private final List<BaseJsHandler> handlers = new CopyOnWriteArrayList<>();

    public BridgeManager(JsHost host, JsCallback callback) {
        this.host = host;
        this.callback = callback;
        JsHandlerFactory.attach(host);
    }

    public static AbstractJSBPerformer getJSBPerformer() {
        return jsbPerformer;
    }

    public static void setJSBPerformer(AbstractJSBPerformer performer) {
        jsbPerformer = performer;
    }

    /**
     * Runs one call. params is the JSON text of the arguments (empty or invalid text gives no args).
     * An unknown method is answered {"status":"fail","errorCode":-1,"errorMsg":"no handler for ..."}.
     */
    public void invoke(String method, String params, String callbackId, JsHandler.Source source) {
        JsBean bean = new JsBean();
        bean.method = method;
        bean.args = params;
        bean.callbackId = callbackId;
        try {
            // args keeps the raw text, while argsJson is an empty object for null, empty or
            // invalid text such as "abc" or "[1]".
            bean.argsJson = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (Exception e) {
            bean.argsJson = new JSONObject();
        }
        BaseJsHandler handler = JsHandlerFactory.createJsHandler(method);
        // JsHandlerFactory wins; the performer is consulted only when the factory has no handler,
        // a performer is set and the method is in the fixed list.
        if (handler == null && jsbPerformer != null && PerformerJsHandler.handles(method)) {
            handler = new PerformerJsHandler(jsbPerformer);
        }
        if (handler == null) {
            // A throwaway handler without a performer sends the failure reply; it is never
            // executed and not added to handlers.
            BaseJsHandler missing = new PerformerJsHandler(null);
            missing.init(bean, host, callback, source);
            missing.jsCallbackErrorMsg("no handler for " + method);
            return;
        }
        // A null source is treated as WEB.
        handler.init(bean, host, callback, source == null ? JsHandler.Source.WEB : source);
        // Added before exec, so results for a handler that starts an activity or a permission
        // request during exec are forwarded to it.
        handlers.add(handler);
        try {
            handler.exec();
        } catch (Throwable t) {
            // A thrown error becomes a failure reply carrying its message, or "null" when it has
            // none.
            handler.jsCallbackErrorMsg(String.valueOf(t.getMessage()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseJsHandler h : handlers) {
            h.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BaseJsHandler h : handlers) {
            h.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Tears down every handler started here; later results are not forwarded. */
    public void destory() {
        for (BaseJsHandler h : handlers) {
            try {
                h.onDestroy();
            } catch (Throwable ignored) {
                // Keep tearing down the others.
            }
        }
        handlers.clear();
        JsHandlerFactory.detach(host);
    }

    /** Hands the account/share/pay methods to the app's performer, with itself as the delegate. */
    @SuppressWarnings("unchecked")
    static final class PerformerJsHandler extends BaseJsHandler {
        private final AbstractJSBPerformer performer;

        PerformerJsHandler(AbstractJSBPerformer performer) {
            this.performer = performer;
        }

        /**
         * Must list the same names as the switch in exec; a name accepted here without a case
         * there would get exec's error reply.
         */
        static boolean handles(String method) {
            // A null method is switched on as "", so it matches nothing instead of throwing.
            switch (method == null ? "" : method) {
                case "bind":
                case "getCityInfo":
                case "getCity":
                case "getFingerprint":
                case "getUserInfo":
                case "login":
                case "logout":
                case "pay":
                case "share":
                case "uploadPhoto":
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void exec() {
            JSONObject args = jsBean().argsJson;
            // Both city method names go to getCityInfo; each request is built from the parsed args
            // by its type's from method.
            switch (jsBean().method) {
                case "bind":
                    performer.bind(BindRequest.from(args), this);
                    break;
                case "getCityInfo":
                case "getCity":
                    performer.getCityInfo(this);
                    break;
                case "getFingerprint":
                    performer.getFingerprint(FingerprintRequest.from(args), this);
                    break;
                case "getUserInfo":
                    performer.getUserInfo(this);
                    break;
                case "login":
                    performer.login(this);
                    break;
                case "logout":
                    performer.logout(this);
                    break;
                case "pay":
                    performer.pay(PayRequest.from(args), this);
                    break;
                case "share":
                    performer.share(ShareRequest.from(args), this);
                    break;
                case "uploadPhoto":
                    performer.uploadPhoto(UploadPhotoRequest.from(args), this);
                    break;
                default:
                    jsCallbackErrorMsg("no handler for " + jsBean().method);
            }
        }
    }
}
