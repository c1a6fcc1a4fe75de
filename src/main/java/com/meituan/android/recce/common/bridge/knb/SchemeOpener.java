/*
 * Sends KNB calls for a Recce page to knbBridge, and first rewrites the url of openScheme calls
 * through a dev-tool host mapping. The mapping needs the query part of the app's scheme, which is
 * cached in the static scheme field. While that field is null, the app info is fetched with a
 * getAppInfo call on a new KnbBridge, and the original call continues inside that reply's
 * callback. Other method names go straight to knbBridge.invoke with their JSON unchanged.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.dev.DevToolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeOpener {

    /**
     * Query part of the app's scheme URI, shared across all callers. It is null until a getAppInfo
     * reply is parsed and stays null if that URI has no query, in which case the next openScheme
     * call fetches again.
     */
    public static String scheme;
    // Set by Robust when a hot patch is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-9019434494742592116L);
    }

    public static void openScheme(Activity activity, KnbBridge knbBridge, RecceContext context, String methodName, String jsonString, String callbackId, BridgeCallback callback, boolean isJSCallback) {
        Object[] args = {activity, knbBridge, context, methodName, jsonString, callbackId, callback, (byte) (isJSCallback ? 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = SchemeOpener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14005827)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14005827);
            return;
        }
        if ("openScheme".equals(methodName)) {
            try {
                JSONObject rawRequest = new JSONObject(jsonString);
                String url = rawRequest.optString("url");
                if (null == getScheme()) {
                    // forever is false here, so the reply goes directly to onSuccess; the callback
                    // id is empty.
                    new KnbBridge(activity).invoke(context, "getAppInfo", "{}", "", new BridgeCallback() {
                        @Override
                        public void onSuccess(String jsonString) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                //先接scheme，再接openPage
                                Uri uri = Uri.parse(jsonObject.getString("scheme"));
                                // Only the part of the scheme URI after '?' is cached, and it is
                                // what the mapping receives.
                                setScheme(uri.getQuery());
                                // The mapped url replaces the request's url only when it is
                                // non-empty; otherwise the original url is kept.
                                String pageUrlMapping = (String) DevToolManager.getInstance().getDelegate().invoke("hostMapping", "openPage", url, getScheme());
                                if (!TextUtils.isEmpty(pageUrlMapping)) {
                                    //接受mapping后的url替换
                                    rawRequest.put("url", pageUrlMapping);
                                }
                                // The original call is made only from this success path: if
                                // getAppInfo fails or its reply cannot be parsed, knbBridge is
                                // never invoked and callback gets nothing.
                                knbBridge.invoke(context, methodName, rawRequest.toString(), callbackId, callback, isJSCallback);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String errMessage) {

                        }
                    }, false);
                } else {
                    // Cached path: the same mapping and invoke as inside the callback, done
                    // synchronously.
                    String pageUrlMapping = (String) DevToolManager.getInstance().getDelegate().invoke("hostMapping", "openPage", url, getScheme());
                    if (!TextUtils.isEmpty(pageUrlMapping)) {
                        //接受mapping后的url替换
                        rawRequest.put("url", pageUrlMapping);
                    }
                    knbBridge.invoke(context, methodName, rawRequest.toString(), callbackId, callback, isJSCallback);
                }
            } catch (JSONException e) {
                // A jsonString that is not valid JSON ends up here, and the call never reaches
                // knbBridge.
                e.printStackTrace();
            }
        } else {
            // Calls other than openScheme pass through with their raw JSON.
            knbBridge.invoke(context, methodName, jsonString, callbackId, callback, isJSCallback);
        }
    }

    public static String getScheme() {
        return scheme;
    }

    /**
     * Returns the value just assigned, like an assignment expression.
     */
    public static String setScheme(String scheme) {
        return SchemeOpener.scheme = scheme;
    }
}
