/*
 * Runs MSI api calls for an MRN bundle through one ApiPortal built in the constructor, using an
 * ApiContext that resolves the current Activity and an event dispatcher that drops all events.
 * Each call turns an MRNApiHookNode into a JSON request string after its params are resolved
 * against a base Uri, then sends it through sendSync or sendAsync. For async calls the calling
 * thread blocks on a CountDownLatch until a callback fires or a configured timeout passes. Results
 * go into MRNApiHookResult objects, holding either a Gson JsonObject or an org.json JSONObject
 * depending on a flag. getDynamicValue evaluates api-name-and-path expressions and invokes missing
 * apis on demand.
 */
package com.meituan.android.mrn.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.config.horn.CommonParamHornConfig;
import com.meituan.android.mrn.config.horn.MRNInitPropsConfig;
import com.meituan.android.mrn.dynamicparam.DynamicParamResolver;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.module.msi.MRNContainerInfoProvider;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.facebook.common.logging.FLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Wraps one ApiPortal per instance and runs MSI api hook nodes through it, either synchronously
 * or by blocking the calling thread on a latch for async calls.
 */
public class MsiApiManager {

    /**
     * Checked by the PatchProxy.isSupport guard at the top of each method declared directly in
     * this class; when support is reported, that method's work is handed to
     * PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MsiApiManager";

    /**
     * getHookNode and getDynamicValue treat only names starting with this prefix as MSI apis, and
     * getHookNode strips it for nodes it creates.
     */
    private static final String MSI_PREFIX = "MSI.";

    /**
     * Built as the last step of the constructor; sendSync and sendAsync both route every request
     * through it.
     */
    public ApiPortal jsBridgeHost;

    /**
     * Not set by the constructor; getActivity fills it with a weak reference to the top Activity
     * when the constructor argument holds none, and refills it whenever it is null or cleared.
     */
    public WeakReference<Activity> activityRef;

    public MsiApiManager(WeakReference<Activity> activityRef, MRNBundle mrnBundle) {
        if (PatchProxy.isSupport(new Object[]{activityRef, mrnBundle}, this, changeQuickRedirect, 11742559)) {
            PatchProxy.accessDispatch(new Object[]{activityRef, mrnBundle}, this, changeQuickRedirect, 11742559);
            return;
        }
        // Assembles the portal from the bundle's container info, an ApiContext and an event
        // dispatcher, reports whether the passed reference held an Activity, and only then calls
        // build().
        ApiPortal.Builder builder = new ApiPortal.Builder();
        builder.setMsiContext(new MRNContainerInfoProvider(mrnBundle));
        builder.setApiContext(new ApiContext() {
            @Override
            public Activity getActivity() {
                // Prefers the Activity from the constructor argument; otherwise it falls back to
                // the cached field, refreshing it from ActivityUtils.getTopActivity() when needed.
                // Any Throwable is logged and yields null.
                try {
                    if (activityRef != null && activityRef.get() != null) {
                        return activityRef.get();
                    }
                    if (MsiApiManager.this.activityRef == null || MsiApiManager.this.activityRef.get() == null) {
                        MsiApiManager.this.activityRef = new WeakReference<>(ActivityUtils.getTopActivity());
                    }
                    return MsiApiManager.this.activityRef.get();
                } catch (Throwable throwable) {
                    FLog.e(TAG, "MsiApiManager#getActivity catch error");
                }
                return null;
            }

            // Left empty, so requests to start an Activity for a result are ignored and the
            // callback is never called.
            @Override
            public void startActivityForResult(int requestCode, Intent data, ActivityResultCallback callback) {

            }

            @Override
            public Context getContext() {
                // Always the context from AppContextHolder, independent of which Activity
                // getActivity resolves.
                return AppContextHolder.getContext();
            }

            @Override
            public android.arch.lifecycle.Lifecycle.State getLifecycleState() {
                // No lifecycle state is reported; callers always get null.
                return null;
            }
        });
        // Both dispatch methods are empty, so events raised by MSI apis through this portal are
        // dropped.
        builder.setEventDispatcher(new EventDispatcher() {
            @Override
            public void dispatch(EventType type, String event, String data, BroadcastEvent bevent) {
            }

            @Override
            public void dispatchInner(String event, String data) {
            }
        });
        // Availability reflects only the constructor argument, not the top-Activity fallback that
        // getActivity may use later.
        boolean available = activityRef != null && activityRef.get() != null;
        MsiActivityReporter.reportAvailability(available, mrnBundle);
        jsBridgeHost = builder.build();
    }

    /**
     * get hook node from hook nodes with name
     *
     * @return hook node, or null if the name is not an MSI api
     */
    public MRNApiHookNode getHookNode(Map<String, MRNApiHookNode> hookNodes,
                                      String name) {
        if (PatchProxy.isSupport(new Object[]{hookNodes, name}, this, changeQuickRedirect, 5775291)) {
            return (MRNApiHookNode) PatchProxy.accessDispatch(new Object[]{hookNodes, name}, this, changeQuickRedirect,
                    5775291);
        }
        MRNApiHookNode node = null;
        // An empty name or a null map yields null, as does a name without the MSI. prefix.
        if (TextUtils.isEmpty(name) || hookNodes == null) {
            return node;
        }
        if (!name.startsWith(MSI_PREFIX)) {
            return node;
        }
        // The map is keyed by the full prefixed name, and a stored node is returned as is, without
        // stripping anything.
        node = hookNodes.get(name);
        if (node == null) {
            // async call in default scope
            node = new MRNApiHookNode();
            // Strips the prefix for the created node, e.g. MSI.foo becomes name foo.
            node.name = name.substring(MSI_PREFIX
                    .length());
            node.scope = "default";
            node.isSync = false;
        }
        return node;
    }


    /**
     * invoke Apis
     *
     * @return result
     */
    public Map<String, MRNApiHookResult> invokeApis(Map<String, MRNApiHookNode> apiHookNodes,
                                                    Uri baseUri, boolean isJsonObjectResult) {
        if (PatchProxy.isSupport(new Object[]{apiHookNodes, baseUri, new Byte(isJsonObjectResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8958849)) {
            return (Map<String, MRNApiHookResult>) PatchProxy.accessDispatch(new Object[]{apiHookNodes, baseUri,
                            new Byte(isJsonObjectResult ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, 8958849);
        }
        // Each node's result object is put here before its call is sent, so a call that fails or
        // times out still appears in the map in whatever state it reached.
        final Map<String, MRNApiHookResult> results = new ConcurrentHashMap<>();
        // One timeout for the whole batch comes from MRNInitPropsConfig, unlike invokeApi, which
        // looks up a per-api timeout in CommonParamHornConfig.
        int timeout = MRNInitPropsConfig.instance.getMsiApiTimeout();
        if (apiHookNodes != null && apiHookNodes.size() > 0) {
            // One count per node: sync calls count down right after their response is handled,
            // async ones in either callback, so await returns early once every call has finished.
            CountDownLatch latch = new CountDownLatch(apiHookNodes.size());
            for (Map.Entry<String, MRNApiHookNode> entry : apiHookNodes.entrySet()) {
                MRNApiHookNode hookNode = entry.getValue();
                String name = entry.getKey();
                MRNApiHookResult hookResult = new MRNApiHookResult(hookNode);
                hookResult.startTiming(System.currentTimeMillis());
                results.put(name, hookResult);
                // String params may be expressions, resolved through DynamicParamResolver before
                // the request is serialized with the node's name and scope.
                JsonElement param = resolveParams(hookNode.params, baseUri);
                String paramString = MSIApiJsonUtils
                        .toJson(MSIApiRequestNode.create(hookNode.name, hookNode.scope, param));
                // Sync nodes run on the calling thread inside the loop, so nodes later in the map
                // are not sent until each earlier sync call returns.
                if (hookNode.isSync) {
                    String resultString = sendSync(paramString);
                    handleResponse(resultString, hookNode, hookResult, isJsonObjectResult);
                    latch.countDown();
                } else {
                    sendAsync(paramString, new ApiCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Async successes skip the statusCode check that handleResponse
                            // applies to sync responses; the body is parsed straight from the
                            // callback data, and non-String data gives a null body.
                            if (isJsonObjectResult) {
                                hookResult.setJsonData(MsiApiManager.this.parseJsonBody(data));
                            } else {
                                hookResult.setJsonObject(MsiApiManager.this.parseJSONBody(data));
                            }
                            latch.countDown();
                        }

                        @Override
                        public void onFail(Object data) {
                            hookResult.setErrorMessage(data.toString());
                            latch.countDown();
                            FLog.i("[MsiApiManager@getResponseData]", " Failed: " + data.toString());
                        }
                    });
                }
            }
            // An interrupt is logged and handled like a timeout; either way the map is returned,
            // and async callbacks that finish later still write into the same result objects it
            // holds.
            try {
                // wait for async results, at most timeout ms
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                FLog.i("[MsiApiManager@getResponseData]", "api time out");
            }
        }

        // Null or empty input returns an empty map.
        return results;
    }

    /**
     * Evaluates an expression such as MSI.foo=>path: the part before => names the api, and the
     * optional part after it is a path looked up with DynamicParamResolver.getJsonValue in the
     * api's JsonObject result. Without a path the whole JsonObject is returned.
     */
    public Object getDynamicValue(String expression, @NonNull Map<String, MRNApiHookResult> hookResults,
                                  Map<String, MRNApiHookNode> hookNodes, Uri routeUri) {

        if (PatchProxy.isSupport(new Object[]{expression, hookResults, hookNodes, routeUri}, this, changeQuickRedirect, 15648737)) {
            return PatchProxy.accessDispatch(new Object[]{expression, hookResults, hookNodes, routeUri}, this,
                    changeQuickRedirect, 15648737);
        }

        if (TextUtils.isEmpty(expression)) {
            return null;
        }

        // Stops only when both maps are null; with either one present, evaluation goes on.
        if (hookResults == null) {
            if (hookNodes == null) {
                return null;
            }
        }

        // An expression with two => splits into three parts and is rejected; a trailing one, as in
        // MSI.foo=>, splits into one part because String.split drops trailing empty strings, so
        // the whole result is returned.
        String[] exps = expression.split("=>");
        if (exps == null || (exps.length != 1 && exps.length != 2)) {
            return null;
        }
        String apiName = exps[0].trim();
        if (!apiName.startsWith(MSI_PREFIX)) {
            return null;
        }

        // A fresh map keeps an on-demand result only for this call when the caller passed none.
        if (hookResults == null) {
            hookResults = new HashMap<>();
        }

        // A missing result is invoked on demand and cached in hookResults, so later expressions
        // for the same api reuse it. A null result from invokeApiAsJson is not cached.
        MRNApiHookResult hookResult = hookResults.get(apiName);
        if (hookResult == null) {
            FLog.i("[MsiApiManager@getDynamicValue]", "Not found apiHookResult, start get ApiHookResult " + expression);
            // With a null hookNodes map getHookNode returns null, invokeApi then returns null, and
            // nothing is cached.
            MRNApiHookNode addedHookNode = getHookNode(hookNodes, apiName);
            hookResult = invokeApiAsJson(addedHookNode, routeUri);
            if (hookResult != null) {
                hookResults.put(apiName, hookResult);
            }
        }
        // Only results whose isSuccess() is true give a value; failures, missing results and
        // exceptions during the path lookup all end in null.
        if (hookResult != null && hookResult.isSuccess()) {
            try {
                String resPath = exps.length == 2 ? exps[1].trim() : null;
                if (TextUtils.isEmpty(resPath)) {
                    return hookResult.getJsonData();
                } else {
                    return DynamicParamResolver.getJsonValue(resPath, hookResult.getJsonData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 调用单个msi接口：同步接口直接调用，异步接口最多等待配置的超时时间；
     * isJsonObjectResult为true时结果为JsonObject类型，否则为JSONObject类型
     */
    public <T> MRNApiHookResult invokeApi(MRNApiHookNode hookNode, Uri baseUri,
                                          boolean isJsonObjectResult) {
        if (PatchProxy.isSupport(new Object[]{hookNode, baseUri, new Byte(isJsonObjectResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 554693)) {
            return (MRNApiHookResult) PatchProxy.accessDispatch(new Object[]{hookNode, baseUri,
                    new Byte(isJsonObjectResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 554693);
        }

        // A null node returns null rather than an empty result object.
        if (hookNode == null) {
            return null;
        }

        MRNApiHookResult hookResult = new MRNApiHookResult(hookNode);
        hookResult.startTiming(System.currentTimeMillis());
        JsonElement param = resolveParams(hookNode.params, baseUri);
        String paramString = MSIApiJsonUtils.toJson(MSIApiRequestNode.create(hookNode.name, hookNode.scope, param));

        // Sync calls go through handleResponse, which checks for status 200 and stores statusMsg
        // on failure; the async success callback stores the parsed body without that check.
        if (hookNode.isSync) {
            String resultString = sendSync(paramString);
            handleResponse(resultString, hookNode, hookResult, isJsonObjectResult);
        } else {

            // A single-count latch lets the calling thread block until either callback fires.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            sendAsync(paramString, new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (isJsonObjectResult) {
                        hookResult.setJsonData(MsiApiManager.this.parseJsonBody(data));
                    } else {
                        hookResult.setJsonObject(MsiApiManager.this.parseJSONBody(data));
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFail(Object data) {
                    hookResult.setErrorMessage(data.toString());
                    countDownLatch.countDown();
                    FLog.i("[MsiApiManager@getResponseData]", " Failed: " + data.toString());
                }
            });

            try {
                // wait for the async result, at most the api's configured timeout
                countDownLatch.await(CommonParamHornConfig.INSTANCE.getMsiTimeout(hookNode.name), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                FLog.i("[MsiApiManager@getResponseData]", "api time out");
            }
        }
        // After a timeout the result is returned unfilled, and a late callback may still write
        // into this same object.
        return hookResult;
    }

    /**
     * 异步msi插件调用
     */
    public void sendAsync(String request, ApiCallback apiCallback) {
        if (PatchProxy.isSupport(new Object[]{request, apiCallback}, this, changeQuickRedirect, 15421366)) {
            PatchProxy.accessDispatch(new Object[]{request, apiCallback}, this, changeQuickRedirect, 15421366);
            return;
        }
        // Wraps the request string in a DataBean stamped with the current time; the portal
        // delivers the outcome through the callback instead of a return value.
        DataBean build = new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build();
        jsBridgeHost.invoke(build, apiCallback);
    }

    /**
     * 同步msi插件调用
     */
    public String sendSync(String request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 12422670)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect,
                    12422670);
        }
        // Same DataBean wrapping as sendAsync, but the portal's response string is returned
        // directly for handleResponse to parse.
        DataBean build = new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build();
        return jsBridgeHost.invokeSync(build);
    }

    /**
     * 返回jsonobject类型的response body
     */
    public final JsonObject parseJsonBody(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 13726566)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect,
                    13726566);
        }

        // Only String data is parsed; any other type, or a parse error, which is logged, gives
        // null. Only responseBody is kept, whatever the parsed statusCode is.
        MSIApiResponseNode<JsonObject> responseNode = null;
        if (data instanceof String) {
            try {
                responseNode = (MSIApiResponseNode<JsonObject>) MSIApiJsonUtils.fromJson((String) data,
                        new TypeToken<MSIApiResponseNode<JsonObject>>() {
                        }.getType());
            } catch (Exception e) {
                FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
            }
        }

        return responseNode != null ? responseNode.responseBody : null;
    }

    /**
     * Counterpart of parseJsonBody that parses through MSIApiJsonUtils.parseResponse and casts the
     * body to an org.json JSONObject; non-String data or a parse error gives null.
     */
    public final JSONObject parseJSONBody(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 6873592)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect,
                    6873592);
        }

        MSIApiResponseNode responseNode = null;
        if (data instanceof String) {
            try {
                responseNode = MSIApiJsonUtils.parseResponse((String) data);
            } catch (Exception e) {
                FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
            }
        }

        return responseNode != null ? (JSONObject) responseNode.responseBody : null;
    }

    /**
     * @param isJsonObjectResult 是否需要返回jsonobject类型结果
     */
    public final <T> MRNApiHookResult handleResponse(String resultString,
                                                     MRNApiHookNode hookNode,
                                                     MRNApiHookResult apiHookResult,
                                                     boolean isJsonObjectResult) {
        if (PatchProxy.isSupport(new Object[]{resultString, hookNode, apiHookResult, new Byte(isJsonObjectResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13424909)) {
            return (MRNApiHookResult) PatchProxy.accessDispatch(new Object[]{resultString, hookNode, apiHookResult,
                    new Byte(isJsonObjectResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13424909);
        }

        // An empty response or a null node returns null without touching apiHookResult; invokeApi
        // and invokeApis ignore the return value and keep their own result objects.
        if (TextUtils.isEmpty(resultString) || hookNode == null) {
            return null;
        }

        MSIApiResponseNode responseNode = null;
        try {
            // The flag picks the parser, Gson with a JsonObject body when true and parseResponse
            // when false, and the casts below rely on that same choice.
            responseNode = isJsonObjectResult ? (MSIApiResponseNode) MSIApiJsonUtils.fromJson(resultString,
                    new TypeToken<MSIApiResponseNode<JsonObject>>() {
                    }.getType()) : MSIApiJsonUtils
                    .parseResponse(resultString);
        } catch (Exception e) {
            FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
        }
        // A missing result object is replaced by a new one, so a caller without one still gets a
        // result back.
        if (apiHookResult == null) {
            apiHookResult = new MRNApiHookResult(hookNode);
        }
        // Status 200 stores the body in the slot that matches the flag, any other status stores
        // statusMsg as the error, and an unparsable response leaves the result untouched.
        if (responseNode != null && responseNode.statusCode == 200) {
            if (isJsonObjectResult) {
                apiHookResult.setJsonData((JsonObject) responseNode.responseBody);
            } else {
                apiHookResult.setJsonObject((JSONObject) responseNode.responseBody);
            }
        } else if (responseNode != null) {
            apiHookResult.setErrorMessage(responseNode.statusMsg);
        }
        return apiHookResult;

    }

    /**
     * resolve params
     */
    public final JsonElement resolveParams(JsonElement params, Uri baseUri) {

        if (PatchProxy.isSupport(new Object[]{params, baseUri}, this, changeQuickRedirect, 16030382)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{params, baseUri}, this, changeQuickRedirect,
                    16030382);
        }

        // Walks the params tree, building new objects and arrays and resolving string leaves; null
        // params yield null.
        if (params == null) {
            return null;
        }

        if (params instanceof JsonObject) {
            JsonObject resolveParam = new JsonObject();
            JsonObject paramObj = (JsonObject) params;
            Set<Map.Entry<String, JsonElement>> entries = paramObj.entrySet();
            if (entries != null && entries.size() > 0) {
                for (Map.Entry<String, JsonElement> entry : entries) {
                    // Each value is resolved recursively, so nested objects and arrays are rebuilt
                    // at every depth under the same keys.
                    JsonElement value = resolveParams(entry.getValue(), baseUri);
                    resolveParam.add(entry.getKey(), value);
                }
            }
            return resolveParam;
        } else if (params instanceof JsonArray) {
            JsonArray resultArray = new JsonArray();
            JsonArray paramArray = (JsonArray) params;
            for (JsonElement jsonElement : paramArray) {
                JsonElement value = resolveParams(jsonElement, baseUri);
                // Elements that resolve to null are left out, so the result array can be shorter
                // than the input.
                if (value != null) {
                    resultArray.add(value);
                }
            }
            return resultArray;
        } else if (params.isJsonPrimitive()) {
            // Only string primitives are treated as expressions; numbers, booleans and JsonNull
            // are returned unchanged.
            if (((JsonPrimitive) params).isString()) {
                Object value = DynamicParamResolver
                        .resolveExpression(params.getAsString(), null, null, baseUri, this, null);
                // A non-String resolution is discarded and the original string primitive is kept
                // as is.
                if (value instanceof String) {
                    return new JsonPrimitive((String) value);
                }
            }
        }
        return params;
    }

    /**
     * @return result
     */
    public Map<String, MRNApiHookResult> invokeApisAsJson(Map<String, MRNApiHookNode> apiHookNodes,
                                                          Uri baseUri) {

        if (PatchProxy.isSupport(new Object[]{apiHookNodes, baseUri}, this, changeQuickRedirect, 13229509)) {
            return (Map<String, MRNApiHookResult>) PatchProxy.accessDispatch(new Object[]{apiHookNodes, baseUri},
                    this, changeQuickRedirect, 13229509);
        }

        // Batch form that always asks for Gson JsonObject results.
        return invokeApis(apiHookNodes, baseUri, true);
    }

    /**
     * @return api hook result
     */
    public MRNApiHookResult invokeApiAsJson(MRNApiHookNode hookNode,
                                            Uri baseUri) {

        if (PatchProxy.isSupport(new Object[]{hookNode, baseUri}, this, changeQuickRedirect, 2660750)) {
            return (MRNApiHookResult) PatchProxy.accessDispatch(new Object[]{hookNode, baseUri}, this,
                    changeQuickRedirect, 2660750);
        }

        // Single-call form with Gson JsonObject results; getDynamicValue uses it because it reads
        // results through getJsonData.
        return invokeApi(hookNode, baseUri, true);
    }


}
