/*
 * Holds one API call's interceptor, request and callback, and is the single place the call's
 * answer is produced. Successes pass through the interceptor, are wrapped in a positive response
 * and sent to the callback as JSON. Errors become negative responses sent through
 * ApiResponse.notifyNegativeResult. The other members read from the request, its uiArgs and its
 * container context, returning null or -1 instead of throwing when a link is missing. Activity
 * launches go to the container's api context, and events go out through its dispatcher with an
 * optional taskId merged into the payload.
 */
package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.api.IError;
import com.meituan.msi.container.ContainerContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.context.PageProvider;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.interceptor.ApiInterceptor;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.FileProvider2;

/** The context of one API call: answers the caller through the request's callback and reaches the container. */
public class MsiContext implements ApiContext2 {
    /**
     * May be null, in which case results are answered unchanged.
     */
    public final ApiInterceptor interceptor;
    public final ApiRequest request;
    /**
     * When it is null, successes are only logged. It is typed to String because answers are sent
     * as serialized JSON, which is why the constructor's cast is unchecked.
     */
    public final ApiCallback<String> callback;

    @SuppressWarnings("unchecked")
    public MsiContext(ApiInterceptor interceptor, ApiRequest request, ApiCallback callback) {
        this.interceptor = interceptor;
        this.request = request;
        this.callback = callback;
    }

    public ApiRequest getRequest() {
        return request;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        // Stays null for plain values, so their response carries no inner data.
        java.util.Map<?, ?> innerData = null;
        // A value with native-side extras answers the value, the extras going as innerData.
        if (data instanceof ResultHolder) {
            innerData = ((ResultHolder) data).data;
            data = ((ResultHolder) data).value;
        } else if (data instanceof MsiResult) {
            innerData = ((MsiResult<?>) data).extra;
            data = ((MsiResult<?>) data).getData();
        }
        // The interceptor sees the unwrapped value, never the holder, and whatever it returns is
        // what the caller gets.
        Object result = interceptor == null ? data : interceptor.processResult(request, data);
        ApiResponse<?> response = ApiResponse.positiveResponse(request, result, ApiResponse.CallbackType.callbackValue);
        response.setInnerData(innerData);
        MsiLog.logResponse(response);
        if (callback != null) {
            // Logging happens first, so the response is logged even when there is no callback.
            callback.onSuccess(response.toJson());
        }
    }

    @Override
    public void onError(String msg, IError error) {
        onError(ApiResponse.API_EXCEPTION, msg, error);
    }

    @Override
    public void onError(int code, String msg, IError error) {
        ApiResponse<?> response = ApiResponse.negativeResponse(request, code, msg, null,
                ApiResponse.CallbackType.callbackValue, error);
        MsiLog.logError(response);
        ApiResponse.notifyNegativeResult(callback, response);
    }

    public void onError(int code, String msg) {
        // The IError is derived from the code, so a code c is always paired with
        // ApiErrors.fromCode(c).
        onError(code, msg, ApiErrors.fromCode(code));
    }

    public void onError(String msg) {
        onError(ApiResponse.API_EXCEPTION, msg, null);
    }

    /** A failure that still carries a data object for the caller. */
    public void onErrorWithData(int code, String msg, Object data) {
        // Passes no IError, so the negative response carries the data object with a null error.
        onError(code, msg, data, null);
    }

    public void onError(int code, String msg, Object data, IError error) {
        ApiResponse<?> response = ApiResponse.negativeResponse(request, code, msg, data,
                ApiResponse.CallbackType.callbackValue, error);
        MsiLog.logError(response);
        ApiResponse.notifyNegativeResult(callback, response);
    }

    /** Page the call comes from ("pageId" of the request's uiArgs), or -1. */
    public int getPageId() {
        com.google.gson.JsonObject uiArgs = request == null ? null : request.getUIArgs();
        JsonElement pageId = uiArgs == null ? null : uiArgs.get("pageId");
        // uiArgs {"pageId": 3} gives 3. A missing or JSON-null pageId gives -1, and a value that
        // is not a number makes getAsInt throw.
        return pageId == null || pageId.isJsonNull() ? -1 : pageId.getAsInt();
    }

    /** Reporter of API execute stages of this call's container. */
    public com.meituan.msi.metrics.StageReporter getApiExecuteReporter() {
        ContainerContext c = getContainerContext();
        return c == null ? null : c.stageReporter;
    }

    /** The component view the call targets ("viewId" of the request's uiArgs), or null. */
    public android.view.View getView() {
        com.google.gson.JsonObject uiArgs = request == null ? null : request.getUIArgs();
        JsonElement viewId = uiArgs == null ? null : uiArgs.get("viewId");
        ContainerContext c = getContainerContext();
        // If any link is missing (uiArgs, viewId or container), the result is null. Otherwise
        // viewId is used as a string key into the container's views map, so a viewId of 12 looks
        // up "12".
        if (viewId == null || viewId.isJsonNull() || c == null) {
            return null;
        }
        return c.views.get(viewId.getAsString());
    }

    /** The component view the call targets, as the map and other wrapper components name it. */
    public android.view.View getWrapperView() {
        // Returns exactly what getView returns.
        return getView();
    }

    /** View the call targets ("viewId" of the request's uiArgs), or -1. */
    public int getViewId() {
        com.google.gson.JsonObject uiArgs = request == null ? null : request.getUIArgs();
        JsonElement viewId = uiArgs == null ? null : uiArgs.get("viewId");
        // Reads the same viewId as getView, but as a number; here a string id that is not numeric
        // makes getAsInt throw.
        return viewId == null || viewId.isJsonNull() ? -1 : viewId.getAsInt();
    }

    /** Times this call was put off and run again (a map call waiting for its view). */
    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public ContainerContext getContainerContext() {
        // Every container-based getter below goes through this, so a null request makes all of
        // them return null.
        return request == null ? null : request.getContainerContext();
    }

    public ApiContext getApiContext() {
        ContainerContext c = getContainerContext();
        return c == null ? null : c.getApiContext();
    }

    @Override
    public Activity getActivity() {
        return request == null ? null : request.getActivity();
    }

    public ContainerInfo getContainerInfo() {
        ContainerContext c = getContainerContext();
        return c == null ? null : c.getContainerInfo();
    }

    public EventDispatcher getEventDispatcher() {
        ContainerContext c = getContainerContext();
        return c == null ? null : c.getEventDispatcher();
    }

    public PageProvider getPageProvider() {
        ContainerContext c = getContainerContext();
        return c == null ? null : c.getPageProvider();
    }

    @Override
    public FileProvider2 getFileProvider() {
        ContainerContext c = getContainerContext();
        return c == null ? null : c.getFileProvider();
    }

    /** The raw "args" object of the request, or null when it is not an object. */
    public com.google.gson.JsonObject getArgs() {
        // Only GsonApiRequest exposes args; other request types, and args that are not an object
        // (such as an array), give null.
        JsonElement args = request instanceof GsonApiRequest ? ((GsonApiRequest<?>) request).getArgs() : null;
        return args != null && args.isJsonObject() ? args.getAsJsonObject() : null;
    }

    /** Starts an activity; its result goes to the API's onActivityResult (ActivityResultApi). */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // Wraps the request code in a callback. A result goes back to the request's api call, and
        // a failure is answered to the caller as an error.
        startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (request != null && request.getApiCall() != null) {
                    // Skipped without any answer when the request or its api call is null.
                    request.getApiCall().onActivityResult(resultCode, data, request);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                onError(errorCode, errorMessage, ApiErrors.envError(58999));
            }
        }, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        // Callers that pass their own callback get request code 97.
        startActivityForResult(intent, callback, 97);
    }

    private void startActivityForResult(Intent intent, ActivityResultCallback callback, int requestCode) {
        ApiContext apiContext = getApiContext();
        if (apiContext == null) {
            // Reported through the callback, not thrown. Through the overload taking a request
            // code, this becomes an error answer with code 500.
            callback.onFail(500, "no activity context");
            return;
        }
        apiContext.startActivityForResult(requestCode, intent, callback);
    }

    /** Sends an event of this call (e.g. progress of a task) to the page. */
    public void dispatchEvent(String scope, String name, Object data, String taskId) {
        EventDispatcher dispatcher = getEventDispatcher();
        if (dispatcher != null) {
            // With no container or dispatcher the event is dropped without notice.
            dispatcher.dispatchEvent(scope, name, withTaskId(data, taskId));
        }
    }

    /**
     * Merges taskId into the payload. A null taskId returns data unchanged, an object payload has
     * its fields copied next to taskId, and any other payload goes under "data". For example,
     * {"p":50} with taskId "t1" becomes {"taskId":"t1","p":50}, and 7 becomes
     * {"taskId":"t1","data":7}.
     */
    private static Object withTaskId(Object data, String taskId) {
        if (taskId == null) {
            return data;
        }
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        // taskId is added first, so a field named taskId in the data object overwrites it.
        json.addProperty("taskId", taskId);
        if (data != null) {
            JsonElement tree = com.meituan.msi.util.GsonUtils2.toJsonTree(data);
            if (tree.isJsonObject()) {
                for (java.util.Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                    json.add(e.getKey(), e.getValue());
                }
            } else {
                json.add("data", tree);
            }
        }
        return json;
    }
}
