/*
 * Builds one call of the Request bridge and sends it asynchronously. The builder collects the
 * options. execute picks the tunnel, splits the url into path and queries, and chooses GET, JSON
 * POST or form POST. It then arms an optional cancel timer on the main looper and forwards the
 * result or failure to the callback with the tag.
 */
package com.meituan.android.recce.common.bridge.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.android.recce.common.bridge.request.utils.RequestUrlHelper;
import com.meituan.android.recce.common.bridge.request.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and sends one request of the Recce "Request" bridge through CommonRequestRetrofit; the
 * answer (body as text) or the failure goes to the callback with the request's tag.
 */
public final class RequestFactory {
    /** The bridge's "method" argument for GET; any other value posts. */
    public static final int METHOD_GET = 0;

    /**
     * Timeout cancels are posted here, so they run on the main thread whichever thread called
     * execute.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RequestFactory() {
    }

    public static RequestBuilder create(RequestCallback<String> callback) {
        return new RequestBuilder(callback);
    }

    public static final class RequestBuilder {
        private final RequestCallback<String> callback;
        private int tag;
        private boolean enableShark = true;
        private String url;
        /**
         * Starts empty, and headers(null) keeps the current map rather than clearing it.
         */
        private Map<String, String> headers = new HashMap<>();
        /**
         * Null means no method was given, and the request then posts like any value other than
         * METHOD_GET.
         */
        private Integer method;
        private JsonElement jsonBody;
        private Map<String, Object> formBody;
        private long timeout = -1;

        RequestBuilder(RequestCallback<String> callback) {
            this.callback = callback;
        }

        public RequestBuilder tag(int tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder enableShark(boolean enableShark) {
            this.enableShark = enableShark;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers = headers;
            }
            return this;
        }

        public RequestBuilder method(Integer method) {
            this.method = method;
            return this;
        }

        public RequestBuilder jsonBody(JsonElement body) {
            // Calling this even with null selects a JSON post: the null is stored as JsonNull, so
            // the body sent is JSON null instead of a form.
            this.jsonBody = body == null ? JsonNull.INSTANCE : body;
            return this;
        }

        public RequestBuilder formBody(Map<String, Object> body) {
            this.formBody = body;
            return this;
        }

        public RequestBuilder timeout(long timeoutMillis) {
            this.timeout = timeoutMillis;
            return this;
        }

        /** Sends the request: GET with the query only, else POST with the JSON or form body. */
        public void execute() {
            RecceRequestService service = CommonRequestRetrofit.switchTunnel(enableShark).create(RecceRequestService.class);
            Uri uri = Uri.parse(url);
            String path = RequestUrlHelper.extractPath(url);
            // One leading slash is dropped, so "/a/b" becomes "a/b"; a null or empty path becomes
            // "".
            path = TextUtils.isEmpty(path) ? "" : path.substring(path.startsWith("/") ? 1 : 0);
            Map<String, String> queries = new HashMap<>(UrlUtils.getQueries(uri));
            final Call<ResponseBody> call;
            // GET wins over any body, so jsonBody and formBody are ignored. The unboxing is
            // reached only after the null check.
            if (method != null && method == METHOD_GET) {
                call = service.getData(path, queries, headers);
            } else if (jsonBody != null) {
                call = service.postJson(path, queries, headers, jsonBody);
            } else {
                // Without a form body an empty map is posted.
                call = service.postForm(path, queries, headers, formBody == null ? new HashMap<>() : formBody);
            }
            if (timeout > 0) {
                // A positive timeout cancels the call that many milliseconds after execute; for
                // example, 3000 gives three seconds. Zero or below sets no timer.
                MAIN.postDelayed(call::cancel, timeout);
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                    // Without a callback the answer is dropped.
                    if (callback == null) {
                        return;
                    }
                    // A non-2xx status or a missing body fails with a message such as "http status
                    // 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onRequestFail(tag, new RequestException("http status " + response.code()));
                        return;
                    }
                    // An exception thrown while reading the body, or by onRequestSucc itself, is
                    // turned into onRequestFail, so the callback may see both calls.
                    try {
                        callback.onRequestSucc(tag, response.headers(), response.code(), response.body().string());
                    } catch (RuntimeException e) {
                        callback.onRequestFail(tag, new RequestException(e));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> c, Throwable throwable) {
                    if (callback != null) {
                        callback.onRequestFail(tag, new RequestException(throwable));
                    }
                }
            });
        }
    }
}
