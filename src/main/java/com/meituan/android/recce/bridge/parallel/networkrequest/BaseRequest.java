/*
 * Sends one form POST asynchronously. The builder collects the tag, url, params and an optional
 * timeout. send creates the call through NeoRequestService on the shared Retrofit, then reports
 * either the body text or a JsonRequestException to the callback, always with the builder's tag.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest;

import com.meituan.android.recce.bridge.parallel.networkrequest.exception.JsonRequestException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ResponseCallback;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.Collections;
import java.util.Map;

/**
 * One request of the parallel bridge: a form POST of the params to the url through RetrofitClient
 * (NeoRequestService), answered to the callback with the response text and the request's tag.
 */
public class BaseRequest {

    public static Builder newBuilder(RequestCallback<String> callback) {
        return new Builder(callback);
    }

    public static class Builder {
        private final RequestCallback<String> callback;
        private int tag;
        private String url;
        private Map<String, Object> params;
        /**
         * Zero or below keeps the call's own timeout; only a positive value rebuilds the call.
         */
        private long timeout = -1;

        Builder(RequestCallback<String> callback) {
            this.callback = callback;
        }

        public Builder setTag(int tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        /** Whole-call timeout in milliseconds. */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public void send() {
            Retrofit retrofit = RetrofitClient.getRetrofit();
            // The header and query maps are passed empty; only the url and params come from the
            // builder.
            Call<ResponseBody> call = retrofit.create(NeoRequestService.class).postForm(url,
                    Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(), params);
            if (timeout > 0) {
                // The first call serves only as a template: its request is copied with the
                // timeout, a new call is made from it, and only that one is enqueued.
                call = retrofit.newCall(call.request().newBuilder().timeout(timeout).build());
            }
            call.enqueue(new ResponseCallback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        ResponseBody error = response.errorBody();
                        // A non-2xx answer fails with the HTTP code, the status message and the
                        // error body text, which is null when there is no error body.
                        onFailure(response.code(), response.message(), error == null ? null : error.string());
                        return;
                    }
                    // A successful reply without a body answers an empty string, not null.
                    callback.onRequestSuccess(tag, response.body() == null ? "" : response.body().string());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Transport failures use code -1, and a throwable without a message gives the
                    // text "null".
                    onFailure(-1, String.valueOf(throwable.getMessage()), null);
                }

                private void onFailure(int code, String msg, String response) {
                    callback.onRequestFail(tag, new JsonRequestException(code, msg, response));
                }
            });
        }
    }
}
