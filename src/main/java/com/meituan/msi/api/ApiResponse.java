/*
 * Builds the result of a call. The factories copy name, scope and callbackId from the request so
 * the page can match the answer, then set code, msg and data. toJson renders the fixed shape. The
 * Throwable overload passes an MsiException's own code through and uses 500 for anything else.
 */
package com.meituan.msi.api;

import com.google.gson.JsonObject;
import com.meituan.msi.util.GsonUtils2;

import java.util.Map;

/**
 * Answer of one call, sent to the page as JSON
 * {"name","scope","callbackId","code","msg","data","errno","errorType","innerData"}; code 200 is success.
 */
public class ApiResponse<T> {
    public static final int SUCCESS = 200;
    public static final int NOT_FUND = 404;
    public static final int API_EXCEPTION = 500;

    /** Whether the answer went through the callback or was the method's return value. */
    public enum CallbackType {
        callbackValue,
        returnValue
    }

    public String name;
    public String scope;
    public String callbackId;
    public int code;
    public String msg;
    public T data;
    public int errno;
    public int errorType;
    public CallbackType callbackType;
    public Map<?, ?> innerData;

    public static <T> ApiResponse<T> positiveResponse(ApiRequest<?> request, T data, CallbackType type) {
        ApiResponse<T> response = of(request, type);
        response.code = SUCCESS;
        response.msg = "";
        response.data = data;
        return response;
    }

    public static <T> ApiResponse<T> negativeResponse(ApiRequest<?> request, int code, String msg, T data,
                                                      CallbackType type, IError error) {
        ApiResponse<T> response = of(request, type);
        response.code = code;
        // msg is never left null, so the JSON always carries a msg string.
        response.msg = msg == null ? "" : msg;
        response.data = data;
        // errno comes from any IError, but errorType only from an ApiErrors; for other errors
        // errorType stays 0.
        if (error != null) {
            response.errno = error.getCode();
            if (error instanceof ApiErrors) {
                response.errorType = ((ApiErrors) error).type;
            }
        }
        return response;
    }

    public static ApiResponse<Object> negativeResponse(ApiRequest<?> request, Throwable e, CallbackType type,
                                                       IError error) {
        int code = API_EXCEPTION;
        // An MsiException supplies its own code; any other throwable, and a null one, gives
        // API_EXCEPTION (500).
        if (e instanceof com.meituan.msi.bean.MsiException) {
            code = ((com.meituan.msi.bean.MsiException) e).code;
        }
        // A null getMessage() turns into the text null through String.valueOf, while a null e
        // gives an empty msg.
        return negativeResponse(request, code, e == null ? "" : String.valueOf(e.getMessage()), null, type, error);
    }

    private static <T> ApiResponse<T> of(ApiRequest<?> request, CallbackType type) {
        ApiResponse<T> response = new ApiResponse<>();
        // With a null request, name, scope and callbackId stay null.
        if (request != null) {
            response.name = request.getName();
            response.scope = request.getScope();
            response.callbackId = request.getCallbackId();
        }
        response.callbackType = type;
        return response;
    }

    /** Sends a failure to the callback, if there is one. */
    public static void notifyNegativeResult(ApiCallback<String> callback, ApiResponse<?> response) {
        // Does nothing when either the callback or the response is null.
        if (callback != null && response != null) {
            callback.onFail(response.toJson());
        }
    }

    public void setInnerData(Map<?, ?> innerData) {
        this.innerData = innerData;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("scope", scope);
        json.addProperty("callbackId", callbackId);
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        // data goes through toJsonTree, so an object is nested as JSON rather than as a quoted
        // string.
        json.add("data", data == null ? null : GsonUtils2.toJsonTree(data));
        // Both fields are written only for a nonzero errno, so successes and failures without an
        // IError omit them.
        if (errno != 0) {
            json.addProperty("errno", errno);
            json.addProperty("errorType", errorType);
        }
        if (innerData != null) {
            json.add("innerData", GsonUtils2.toJsonTree(innerData));
        }
        return GsonUtils2.getGson().toJson(json);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
