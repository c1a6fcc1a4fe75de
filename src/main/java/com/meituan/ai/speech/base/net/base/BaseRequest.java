/*
 * Subclasses supply the service, the call and a name, and request() drives them in order, mapping
 * each outcome to onSuccess or onFailed. The service and the request name are made lazily and
 * cached per instance. The monitoring hook sees each answer or transport failure before the
 * callback does.
 */
package com.meituan.ai.speech.base.net.base;

import android.content.Context;

import com.meituan.ai.speech.base.net.data.BaseResult;
import com.meituan.ai.speech.base.net.data.IResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseCallback;

/**
 * One kind of speech server request: the subclass makes the service and the signed call; request() sends it and
 * reports data of a code-0 answer as success, anything else as failure (RETROFIT_REQUEST_FAILED for transport errors).
 */
public abstract class BaseRequest<S, T extends IResult> {
    protected final Context context;
    private S service;
    private String requestName;

    protected BaseRequest(Context context) {
        this.context = context;
    }

    public abstract S initService();

    public abstract Call<BaseResult<T>> initCallBA(String appKey, String secretKey);

    public abstract String initRequestName();

    /** Called after each answer (or failure) with the time the request started; reports nothing by default. */
    public void postPrivateMonitor(long startTime, Call<BaseResult<T>> call, Response<BaseResult<T>> response, String secretKey) {
    }

    public Context getContext() {
        return context;
    }

    public S getService() {
        // Built on first use; if initService returns null, it is called again next time.
        if (service == null) {
            service = initService();
        }
        return service;
    }

    public String getRequestName() {
        if (requestName == null) {
            requestName = initRequestName();
        }
        return requestName;
    }

    public void request(final String appKey, final String secretKey, final ICallback<T> callback) {
        // Makes sure the cached service exists before initCallBA runs, so the call can be built on
        // it.
        getService();
        // The start time is taken before the call is built, so the time given to
        // postPrivateMonitor includes building the call.
        final long start = System.currentTimeMillis();
        Call<BaseResult<T>> call;
        // A throwing initCallBA, or one that returns null, is reported as OTHER_ERROR and nothing
        // is sent.
        try {
            call = initCallBA(appKey, secretKey);
        } catch (Exception e) {
            callback.onFailed(SpeechStatusCode.OTHER_ERROR.getCode(), String.valueOf(e.getMessage()));
            return;
        }
        if (call == null) {
            callback.onFailed(SpeechStatusCode.OTHER_ERROR.getCode(), "no call for " + getRequestName());
            return;
        }
        call.enqueue(new ResponseCallback<BaseResult<T>>() {
            @Override
            public void onResponse(Call<BaseResult<T>> c, Response<BaseResult<T>> response) {
                // Monitoring runs before the outcome is decided, so it also sees HTTP errors and
                // empty bodies.
                postPrivateMonitor(start, c, response, secretKey);
                BaseResult<T> body = response == null ? null : response.body();
                // Checks run in this order: a missing response, then an HTTP error (its status
                // code, e.g. 500), then an empty body (RESPONSE_EMPTY), then a server code other
                // than 0 (that code and msg). Anything else is a success carrying the data, which
                // may itself be null.
                if (response == null || !response.isSuccessful()) {
                    callback.onFailed(response == null ? SpeechStatusCode.RETROFIT_REQUEST_FAILED.getCode() : response.code(),
                            response == null ? "no response" : response.message());
                } else if (body == null) {
                    callback.onFailed(SpeechStatusCode.RESPONSE_EMPTY.getCode(), SpeechStatusCode.RESPONSE_EMPTY.getMessage());
                } else if (body.getCode() != 0) {
                    callback.onFailed(body.getCode(), body.getMsg());
                } else {
                    callback.onSuccess(appKey, body.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseResult<T>> c, Throwable throwable) {
                // Transport errors have no response, so the monitor gets null and the app gets
                // RETROFIT_REQUEST_FAILED with the error text.
                postPrivateMonitor(start, c, null, secretKey);
                callback.onFailed(SpeechStatusCode.RETROFIT_REQUEST_FAILED.getCode(), String.valueOf(throwable.getMessage()));
            }
        });
    }
}
