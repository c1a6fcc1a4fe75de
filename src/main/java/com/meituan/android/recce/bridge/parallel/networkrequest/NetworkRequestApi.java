/*
 * Bridge method that sends an HTTP request for a script and reports the outcome through a
 * BridgeCallback. It checks the url, prefixes relative paths with the base url, flattens params to
 * a string map, converts an optional timeout from seconds to milliseconds, and builds a
 * BaseRequest tagged with a fixed number. The result reaches the script through
 * StringRequestCallback, which passes the body to onSuccess only when the tag matches that number
 * and turns everything else into onFail.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.JsonRequestException;
import com.meituan.android.recce.bridge.parallel.networkrequest.utils.RequestUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequestApi extends BridgeBase {


    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3384192221620591827L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @RecceInterface(
            paramsList = {"url", "params", "config", "config.timeout"},
            resultList = {}
    )
    public void networkRequest(String url, JsonObject params, JsonObject config, BridgeCallback bridgeCallback) {
        Object[] objArr = {url, params, config, bridgeCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 973060)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 973060);
            return;
        }
        Log.d("Recce-Android", "RecceNetworkRequestApi2");
        // A null or empty url fails at once with a fixed message. Without a callback, the call
        // simply returns.
        if (TextUtils.isEmpty(url)) {
            if (bridgeCallback != null) {
                bridgeCallback.onFail("request path is null");
            }
            return;
        }
        // Any url without an http or https scheme is appended to the base url as is, with no
        // separator added, so "api/x" becomes getBaseUrl() + "api/x".
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = RequestUtils.getBaseUrl() + url;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        // Values are flattened the same way as in the reporting bridges: null becomes "", arrays
        // and objects become JSON text, and primitives become strings.
        if (params != null) {
            for (Map.Entry<String, JsonElement> jsonObjectEntry : params.entrySet()) {
                JsonElement jsonElement = jsonObjectEntry.getValue();
                if (jsonElement instanceof JsonNull) {
                    stringObjectMap.put(jsonObjectEntry.getKey(), "");
                } else if ((jsonElement instanceof JsonArray) || (jsonElement instanceof JsonObject)) {
                    stringObjectMap.put(jsonObjectEntry.getKey(), jsonElement.toString());
                } else {
                    stringObjectMap.put(jsonObjectEntry.getKey(), jsonElement.getAsString());
                }
            }
        }

        // timeout is given in seconds; -1 means no explicit timeout
        long timeout = -1;
        if (config != null) {
            JsonElement timeoutObj = config.get("timeout");
            // A missing, null or non-positive timeout leaves the -1 default, so setTimeout is
            // never called. A value of 2.5 becomes 2500 milliseconds after the cast to long.
            if (timeoutObj != null && !timeoutObj.isJsonNull()) {
                double timeoutSeconds = timeoutObj.getAsFloat();
                if (timeoutSeconds > 0) {
                    timeout = (long) (timeoutSeconds * 1000.0);
                }
            }
        }

        // The tag set here must equal the one checked in StringRequestCallback, or a successful
        // response is reported as a failure.
        BaseRequest.Builder builder = BaseRequest.newBuilder(new StringRequestCallback(bridgeCallback))
                .setTag(11189196)
                .setUrl(url)
                .setParams(stringObjectMap);

        if (timeout > 0) {
            builder.setTimeout(timeout);
        }

        builder.send();
    }

    /**
     * Adapts RequestCallback results to the bridge callback. A null bridge callback makes both
     * handlers return without logging or reporting.
     */
    public static class StringRequestCallback implements RequestCallback<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BridgeCallback callback;

        public StringRequestCallback(BridgeCallback callback) {
            Object[] objArr = {callback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14008107)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14008107);
            } else {
                this.callback = callback;
            }
        }

        @Override
        public void onRequestSuccess(int tag, String result) {
            Object[] objArr = {Integer.valueOf(tag), result};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13892841)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13892841);
                return;
            }
            if (callback == null) {
                return;
            }
            Log.d("RecceNetworkRequest", "onRequestSucc: " + result);
            // Only the tag set in networkRequest counts as success; any other tag is reported as a
            // failure that names the tag.
            if (tag == 11189196) {
                callback.onSuccess(result);
            } else {
                callback.onFail("unkonw tag; tag=" + tag);
            }
        }

        @Override
        public void onRequestFail(int tag, JsonRequestException error) {
            Object[] objArr = {Integer.valueOf(tag), error};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11181133)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11181133);
                return;
            }
            if (callback == null) {
                return;
            }
            Log.d("RecceNetworkRequest", "onRequestFail: " + error.getMessage());
            // The exception message becomes the failure text, so a null message is passed on as
            // null.
            if (tag == 11189196) {
                callback.onFail(error.getMessage());
            } else {
                callback.onFail("unkonw tag; tag=" + tag);
            }
        }

    }
}
