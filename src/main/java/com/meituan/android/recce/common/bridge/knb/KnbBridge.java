/*
 * Connects KNB bridge calls to a Recce page. The constructor builds one CommonJsHost for the
 * activity; the host screenshots the activity for capture requests and hands out a stored result
 * only once. invoke creates a BridgeManager for each call and fills in default fields on its JSON
 * reply. The reply then goes to the callback or, for forever calls with an action status, to the
 * Recce event dispatcher. Managers are kept by method name so that destroy, onActivityResult and
 * onRequestPermissionsResult can reach all of them, and onActivityResult also stores the result
 * that the host returns later.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.AppEvent;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KnbBridge {
    // Set by Robust when a hot patch is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One manager per method name; a later invoke with the same name overwrites the entry, so
     * destroy and the result fan-outs no longer reach the earlier manager.
     */
    public ConcurrentHashMap<String, BridgeManager> bridgeManagers;
    public CommonJsHost host;
    /**
     * Set by onActivityResult and cleared by the host's getResult, so each stored result is handed
     * out at most once.
     */
    public JSONObject result;

    static {
        PaladinFacade.recordId(-7620994541620817309L);
    }

    public KnbBridge(final Activity activity){
        Object[] args = {activity};
        ChangeQuickRedirect changeQuickRedirect = KnbBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13601540)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13601540);
            return;
        }
        bridgeManagers = new ConcurrentHashMap<>();
        host = new CommonJsHost(activity){
            @Override
            public void getCapture(String s, CaptureJsHandler.BitmapCallbackListener bitmapCallbackListener) {
                // When the screenshot runs out of memory, onOOM is called instead of crashing; a
                // successful image is sent with JPEG as its format.
                try {
                    Bitmap surface = DebugUtils.takeScreenshot(activity);
                    bitmapCallbackListener.onGetBitmap(surface, Bitmap.CompressFormat.JPEG);
                } catch (OutOfMemoryError e) {
                    bitmapCallbackListener.onOOM();
                }
            }

            @Override
            public JSONObject getResult() {
                // The field is read and then cleared, so a second getResult before the next
                // onActivityResult returns null.
                JSONObject result = KnbBridge.getResult2(KnbBridge.this);
                KnbBridge.setResult(KnbBridge.this, null);
                return result;
            }
        };
    }

    public void destroy(){
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KnbBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8802586)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8802586);
            return;
        }
        // Each manager is torn down before the map is emptied; invoke can still add new managers
        // after destroy.
        for(BridgeManager bridgeManager: bridgeManagers.values()){
            bridgeManager.destory();
        }
        bridgeManagers.clear();
    }

    public void invoke(RecceContext context, final String name, String data, final String _callbackId, final BridgeCallback callback, final boolean forever){
        Object[] args = {context, name, data, _callbackId, callback, (byte) (forever ? 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = KnbBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2361562)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2361562);
            return;
        }

        // A new manager is made for each call, and all of them share the single host.
        BridgeManager bridgeManager = new BridgeManager(host, new JsCallback() {
            @Override
            public void jsCallback(JSONObject json) {
                // A null reply is dropped and the callback is never called for it.
                if (json == null) {
                    return;
                }
                // Fills in defaults: a missing errorCode becomes "0", a missing knbExtra becomes
                // "", and a "TitansX" value is copied to lowercase "titansx" only when that key is
                // absent; any JSONException thrown by put is swallowed.
                try {
                    if (!json.has("errorCode")) {
                        json.put("errorCode", "0");
                    }
                    if(!json.has("knbExtra")){
                        json.put("knbExtra", "");
                    }
                    if(!json.has("titansx") && json.has("TitansX")){
                        json.put("titansx", json.optString("TitansX"));
                    }
                } catch (JSONException e) {
                }

                // For forever calls, a reply with status "action" is wrapped as {result,
                // callbackId} and dispatched as an app event named by the callback id, and the
                // callback is not called; any other status, including a missing one, goes to
                // onSuccess.
                if(forever){
                    String status = json.optString("status", "");
                    if(TextUtils.equals(status, "action")) {
                        JSONObject eventData = new JSONObject();
                        try {
                            eventData.put("result", json);
                            eventData.put("callbackId", _callbackId);
                        } catch (JSONException e) {
                        }
                        AppEvent event = AppEvent.create(_callbackId, eventData.toString());
                        RecceUIManagerUtils.getRecceEventDispatcher(context).dispatchAppEvent(event);
                    } else if (callback != null) {
                        callback.onSuccess(json.toString());
                    }
                } else if (callback != null) {
                    callback.onSuccess(json.toString());
                }
            }
        });
        // The manager is stored under the method name, which is how destroy and the result
        // fan-outs reach it.
        bridgeManagers.put(name, bridgeManager);

        bridgeManager.invoke(name, data, _callbackId, JsHandler.Source.MRN);
    }

    public void onActivityResult(int req, int result, Intent data){
        Object[] args = {req, result, data};
        ChangeQuickRedirect changeQuickRedirect = KnbBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15706195)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15706195);
            return;
        }
        // Replaced on every activity result whatever the request code. For example, resultCode -1
        // with extra resultData "x" gives {"resp":{"resultCode":-1,"resultData":"x"}}. A null
        // Intent gives resultData "", and an Intent without that extra puts null, which JSONObject
        // treats as removing the key.
        this.result = new JSONObject();
        JSONObject url = new JSONObject();
        try {
            url.put("resultCode", result);
            url.put("resultData", data!=null?data.getStringExtra("resultData"):"");
            this.result.put("resp", url);
        } catch (JSONException e) {
            ;
        }
        // Every stored manager receives the same activity result.
        for(BridgeManager bridgeManager: bridgeManagers.values()){
            bridgeManager.onActivityResult(req, result, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults){
        Object[] args = {requestCode, permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect = KnbBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13338655)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13338655);
            return;
        }
        // Permission results are forwarded to every stored manager.
        for(BridgeManager bridgeManager: bridgeManagers.values()){
            bridgeManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void publish(String data){
        Object[] args = {data};
        ChangeQuickRedirect changeQuickRedirect = KnbBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3794860)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3794860);
            return;
        }
        // host is null only when a patch took over the constructor, since the constructor's own
        // body always assigns it.
        if(host != null){
            host.publish(data);
        }
    }

    /**
     * These static accessors let the anonymous host read and write the result through the outer
     * instance.
     */
    public static JSONObject getResult2(KnbBridge $this) {
        return $this.result;
    }

    public static JSONObject setResult(KnbBridge $this, JSONObject result) {
        return $this.result = result;
    }
}
