/*
 * Bridges JS calls from a Recce context to an MSI ApiPortal, and routes MSI broadcasts back to JS
 * as app events. handleJsCall handles subscribe, unsubscribe and getPageResult itself and sends
 * every other API to invokeMsi, which builds the portal lazily through ensureMsi. JS callback ids
 * are stored in subscriptions under "scope_eventName" keys. Broadcasts from the portal reach
 * MsiBroadcastDispatcher, which rebuilds the same key, and emitToJs then sends the data to each id
 * stored under it. Page events are keyed by the current Activity instead of a scope.
 * publishActivityEvent pushes them to every bridge that bindContext stored for that Activity in
 * the static maps.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.AppEvent;
import com.meituan.android.recce.events.RecceAppEventDispatcher;
import com.meituan.android.recce.views.base.rn.RecceLifecycleEventListener;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.MsiEventDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recce与MSI的事件桥接
 * 订阅,页面事件回调,页面结果回调
 */
public class MsiEventBridge {

    /**
     * Held weakly so the bridge does not keep the context alive; once it is cleared, each entry
     * point returns "" or fails the callback.
     */
    public WeakReference<RecceContext> contextRef;

    /**
     * 是否已订阅
     * key: scope_eventName
     * value: 回调id列表, 因为同一个key可以被多个订阅
     */
    public Map<String, List<String>> subscriptions;

    /**
     * 按Activity暂存页面结果, 数据只能取一次
     */
    public static final Map<Activity, JSONObject> pendingResults =
            Collections.synchronizedMap(new WeakHashMap<Activity, JSONObject>());
    /**
     * Records which Activities already have MsiLifecycleCallbacks registered, so bindContext
     * registers at most one per Activity; the weak keys let an entry go once its Activity is
     * collected.
     */
    public static final Map<Activity, Application.ActivityLifecycleCallbacks> lifecycleCallbacks =
            Collections.synchronizedMap(new WeakHashMap<Activity, Application.ActivityLifecycleCallbacks>());
    /**
     * Two-level weak map from Activity to context to bridge, which lets publishActivityEvent reach
     * every bridge on one page.
     */
    public static final Map<Activity, Map<RecceContext, MsiEventBridge>> bridgesByActivity =
            Collections.synchronizedMap(new WeakHashMap<Activity, Map<RecceContext, MsiEventBridge>>());

    /**
     * Null until the first call to ensureMsi, which builds the portal and then reuses it.
     */
    public ApiPortal msiInstance;

    public MsiEventBridge(RecceContext context) {
        subscriptions = new ConcurrentHashMap<>();
        contextRef = new WeakReference<>(context);
        // Registers the bridge under the context's current Activity; if there is no Activity yet,
        // it is never registered, and publishActivityEvent will not reach it.
        bindContext(context);
    }

    /**
     * 向该Activity下所有桥接发送页面事件
     * key为 activity_eventName
     * @param activity
     * @param eventName
     */
    public static void publishActivityEvent(Activity activity, String eventName) {
        Map<RecceContext, MsiEventBridge> bridges = bridgesByActivity.get(activity);
        if (bridges == null) return;
        for (MsiEventBridge bridge : bridges.values()) {
            // Uses Activity.toString(), like buildEventKey does for page events, so "appear"
            // becomes "<activity>_appear"; a bridge with no subscriber under that key ignores the
            // event.
            String key = activity + "_" + eventName;
            // A String is passed, so the payload is {"data":"{}","code":200,"msg":""}, with data
            // as a string rather than an object.
            String data = bridge.wrapResult("{}");
            bridge.emitToJs(key, data);
        }
    }

    /**
     * Sends one API call to MSI. params must already be JSON text; apiName and scope are inserted
     * as they are, so they must not need JSON escaping. The request looks like
     * {"name":"x","args":{...},"scope":"s"}.
     */
    public final String invokeMsi(String apiName, String params, String scope, final ApiCallback<String> callback) {
        if (contextRef == null) {
            if (callback != null) callback.onFail("RecceContext is null");
            return "";
        }
        RecceContext context = contextRef.get();
        if (context == null) {
            if (callback != null) callback.onFail("RecceContext is null");
            return "";
        }

        ApiPortal msiInstance = ensureMsi(context);
        StringBuilder builder = new StringBuilder();
        builder.append("{\"name\":");
        builder.append("\"");
        builder.append(apiName);
        builder.append("\"");
        builder.append(",\"args\":");
        builder.append(params);
        builder.append(",\"scope\":");
        builder.append("\"");
        builder.append(scope);
        builder.append("\"");
        builder.append("}");
        String inputPrams = builder.toString();

        DataBean input = new DataBean.Builder2()
            .setSource(inputPrams)
            .setTimestamp(System.currentTimeMillis())
            .build();

        String result = "";
        // With a callback the call is asynchronous, the method returns "" and the result arrives
        // through the callback; without one it returns what invokeSync returns.
        if (callback != null) {
            msiInstance.invoke(input, callback);
        } else {
            result = msiInstance.invokeSync(input);
        }
        return result;
    }

    /**
     * Builds the common result envelope; a JSONObject argument is nested as an object and a String
     * as a string, and a JSONException is swallowed, leaving whatever fields were already set.
     */
    public final String wrapResult(Object data) {
        JSONObject dataResult = new JSONObject();
        try {
            dataResult.put("data", data);
            dataResult.put("code", 200);
            dataResult.put("msg", "");

        } catch (JSONException e) {
        }
        return dataResult.toString();
    }

    /**
     * On the first call it builds the portal with the container info, an API context holding the
     * Activity current at that moment, and this bridge's broadcast dispatcher. It calls onCreate
     * and ties host resume, pause and destroy to the portal lifecycle. Later calls reuse the
     * portal, so the Activity captured first stays.
     */
    public final ApiPortal ensureMsi(RecceContext context) {
        if (msiInstance == null) {
            ApiPortal.Builder builder = new ApiPortal.Builder();
            builder.setMsiContext(new MsiContainerInfoProvider());
            builder.setApiContext(new MsiActivityContext(context.getCurrentActivity()));
            builder.setEventDispatcher(new MsiBroadcastDispatcher());
            msiInstance = builder.build();
            msiInstance.getLifecycleCallback().onCreate();

            // Registered inside the null check, so each bridge adds only one listener.
            context.addLifecycleListener(new RecceLifecycleEventListener() {
                @Override
                public void onHostResume() {
                    if (msiInstance != null) msiInstance.getLifecycleCallback().onResume();
                }

                @Override
                public void onHostPause() {
                    if (msiInstance != null) msiInstance.getLifecycleCallback().onPause();
                }

                @Override
                public void onHostDestroy() {
                    if (msiInstance != null) msiInstance.getLifecycleCallback().onDestroy();
                }
            });
        }
        return msiInstance;
    }

    /**
     * 从JSON中获取订阅的key
     * @param json
     * @return
     */
    public final String resolveKeyFromJson(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        return buildEventKey(jsonObject);
    }

    /**
     * An inner class so that broadcasts route into the enclosing bridge's own subscriptions.
     */
    public class MsiBroadcastDispatcher implements MsiEventDispatcher {

        @Override
        public void dispatch(EventType event, String apiName, String jsStr, BroadcastEvent broadcast) {
            handleBroadcast(apiName, jsStr);
        }

        @Override
        public void dispatchInner(String eventName, String jsStr) {

        }

        /**
         * Except for "onPublish", the key is "scope_apiName", the same key handleJsCall registers,
         * so scope "s1" and api "onChange" give "s1_onChange". "onPublish" is keyed from its data
         * object through buildEventKey, to match subscribe; it is dropped when data is missing.
         * Malformed JSON is ignored, and jsStr is forwarded unchanged.
         */
        public void handleBroadcast(String apiName, String jsStr) {
            try {
                JSONObject json = new JSONObject(jsStr);
                String bridgeId = json.optString("scope", "default");
                String key = bridgeId + "_" + apiName;
                if (TextUtils.equals(apiName, "onPublish")) {
                    JSONObject eventArgs = json.optJSONObject("data");
                    if (eventArgs == null) return;
                    key = buildEventKey(eventArgs);
                }

                emitToJs(key, jsStr);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Page events use the current Activity as their key prefix, to match publishActivityEvent.
     * Other events use the scope, so {"eventName":"appear"} gives "<activity>_appear" and
     * {"eventName":"msg","scope":""} gives "default_msg". If the context is gone, a page event
     * falls through to the scope key.
     */
    public String buildEventKey(JSONObject eventData) {
        if (contextRef == null) return "";
        RecceContext context = contextRef.get();
        String eventName = eventData.optString("eventName", "");
        String bridgeId = eventData.optString("scope", "default");
        if (isPageEvent(eventName) && context != null) {
            return context.getCurrentActivity() + "_" + eventName;
        }
        // optString returns "" when scope is present but empty, so the default is applied again
        // here.
        if (TextUtils.isEmpty(bridgeId)) {
            bridgeId = "default";
        }
        return bridgeId + "_" + eventName;
    }

    /**
     * 向订阅了该key的JS回调分发事件
     */
    public void emitToJs(String key, String data) {

        // A key with no subscribers does nothing. Each stored callback id becomes the scope of its
        // own AppEvent with the same data, so an id stored twice receives the event twice.
        List<String> scopes = subscriptions.get(key);
        if (scopes != null) {
            if (contextRef == null) return;
            RecceContext context = contextRef.get();
            if (context == null) return;

            RecceUIManagerModule uiManager = context.getUIManagerModule();
            if (uiManager == null) return;
            RecceAppEventDispatcher dispatcher = uiManager.getEventDispatcher();
            if (dispatcher== null) return;
            for (String scope : scopes) {
                dispatcher.dispatchAppEvent(AppEvent.create(scope, data));
            }
        }
    }

    /**
     * 处理JS调用MSI的消息
     * @param apiName api名称
     * @param params js消息参数
     * @param needCallback 是否记录回调id
     * @param callbackId 回调标识
     * @param scope 订阅标识
     * @param callback 返回结果回调
     * @return 返回结果
     */
    public String handleJsCall(String apiName, String params, boolean needCallback, String callbackId, String scope, ApiCallback<String> callback) {
        if (contextRef == null) {
            if (callback != null) callback.onFail("RecceContext is null");
            return "";
        }
        RecceContext context = contextRef.get();
        if (context == null) {
            if (callback != null) callback.onFail("RecceContext is null");
            return "";
        }

        // These three names are handled inside the bridge before anything else reaches MSI.
        if (TextUtils.equals(apiName, "subscribe")) {
            return subscribe(apiName, params, callbackId, scope, callback);
        } else if (TextUtils.equals(apiName, "unsubscribe")) {
            return unsubscribe(apiName, params, callbackId, scope, callback);
        } else if (TextUtils.equals(apiName, "getPageResult")) {
            return getPageResult(callback);
        }

        // Stores callbackId under "scope_apiName" before the call, so later broadcasts for this
        // API reach it; nothing here ever removes it.
        if (needCallback) {
            String key = scope + "_" + apiName;
            List<String> scopeList = subscriptions.get(key);
            if (scopeList == null) {
                scopeList = new ArrayList<>();
                subscriptions.put(key, scopeList);
            }
            scopeList.add(callbackId);
        }
        return invokeMsi(apiName, params, scope, callback);
    }

    /**
     * 是否是页面事件
     * @param eventName
     * @return
     */
    public final boolean isPageEvent(String eventName) {
        // These four names are the events that publishActivityEvent emits, keyed by Activity.
        return TextUtils.equals(eventName, "appear") ||
                TextUtils.equals(eventName, "disappear") ||
                TextUtils.equals(eventName, "background") ||
                TextUtils.equals(eventName, "foreground");
    }

    /**
     * 返回页面数据
     */
    public final String getPageResult(final ApiCallback<String> callback) {
        if (contextRef == null) {
            if (callback != null) callback.onFail("RecceContext is null");
            return "";
        }
        RecceContext context = contextRef.get();
        if (context == null) {
            if (callback != null) callback.onFail("RecceContext is null");
            return "";
        }

        Activity activity = context.getCurrentActivity();
        if (activity == null) {
            if (callback != null) callback.onFail("activity is null");
            return "";
        }
        // remove makes the result one-shot: a second call for the same Activity fails with "result
        // data is null".
        JSONObject resultData = pendingResults.remove(activity);
        if (resultData != null) {
            String result = wrapResult(resultData);
            if (callback != null) callback.onSuccess(result);
            return result;
        }
        if (callback != null) callback.onFail("result data is null");
        return "";
    }

    /**
     * 订阅事件
     * @param apiName
     * @param params
     * @param callbackId
     * @param scope
     * @param callback
     */
    public final String subscribe(String apiName, final String params, String callbackId, String scope, final ApiCallback<String> callback) {
        // The same callbackId added twice is stored twice. A page event is answered locally with
        // wrapResult("") and not sent to MSI, because publishActivityEvent supplies it. Params
        // that are not JSON still go to MSI under the key "default_".
        String key = resolveKeyFromJson(params);
        List<String> scopeList = subscriptions.get(key);
        if (scopeList == null) {
            scopeList = new ArrayList<>();
            subscriptions.put(key, scopeList);
        }
        scopeList.add(callbackId);
        try {
            JSONObject paramsJson = new JSONObject(params);
            String eventName = paramsJson.optString("eventName");
            if (isPageEvent(eventName)) {
                String result = wrapResult("");
                if (callback != null) callback.onSuccess(result);
                return result;
            }
        } catch (JSONException e) {
        }
        return invokeMsi(apiName, params, scope, callback);
    }

    /**
     * List.remove(Object) drops only the first occurrence of the id, and the key is removed once
     * its list is empty. Page events get the same local reply as in subscribe.
     */
    public final String unsubscribe(String apiName, final String params, String callbackId, String scope, final ApiCallback<String> callback) {
        String key = resolveKeyFromJson(params);
        List<String> scopeList = subscriptions.get(key);
        if (scopeList != null) {
            if (scopeList.contains(callbackId)) {
                scopeList.remove(callbackId);
                if (scopeList.isEmpty()) {
                    subscriptions.remove(key);
                }
            }
        }
        // 页面事件
        try {
            JSONObject paramsJson = new JSONObject(params);
            String eventName = paramsJson.optString("eventName");
            if (isPageEvent(eventName)) {
                String result = wrapResult("");
                if (callback != null) callback.onSuccess(result);
                return result;
            }
        } catch (JSONException e) {
        }
        return invokeMsi(apiName, params, scope, callback);
    }

    /**
     * For an Activity seen for the first time, it registers MsiLifecycleCallbacks with the
     * Application; the cast assumes getApplicationContext returns one. It then adds this bridge to
     * that Activity's map. The containsValue check stops the same bridge from being added again
     * under another context. Without an Activity it does nothing.
     */
    synchronized public void bindContext(RecceContext context) {
        if (context == null) return;
        Activity activity = context.getCurrentActivity();
        if (activity == null) return;
        if (lifecycleCallbacks.get(activity) == null) {
            MsiLifecycleCallbacks callbacks = new MsiLifecycleCallbacks(activity);
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(callbacks);
            lifecycleCallbacks.put(activity, callbacks);
        }
        Map<RecceContext, MsiEventBridge> bridges = bridgesByActivity.get(activity);

        if (bridges == null) {
            bridges = Collections.synchronizedMap(new WeakHashMap<RecceContext, MsiEventBridge>());
            bridgesByActivity.put(activity, bridges);
        }
        if (!bridges.containsValue(this)) {
            bridges.put(context, this);
        }
    }
}
