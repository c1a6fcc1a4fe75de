/*
 * Sends log upload requests as asynchronous HTTP POSTs with JSON bodies and turns each outcome
 * into a success or a numbered failure delivered on the collector's worker. invoke hands the
 * request object to sendRequest. sendRequest first asks the collector's usage counter whether
 * today's quota is spent, then builds the request and enqueues it on a client that is built on
 * first use. The client's interceptor gzips each body and buffers it to learn its compressed size,
 * then adds that size to the usage counter before the request goes out. Timeout, compression,
 * other network and HTTP status results are mapped to error codes and delivered through
 * runOnWorker.
 */
package com.dianping.realtimelog.collector;

import android.text.TextUtils;

import com.dianping.realtimelog.jniwrapper.JavaHTTPRequestModule;
import com.dianping.realtimelog.jniwrapper.JavaModuleWrapper;
import com.dianping.realtimelog.jniwrapper.callback.IApiCallback;
import com.dianping.realtimelog.utils.DebugLog;
import com.dianping.realtimelog.util.LogHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * App运行端的网络请求模块，请求在此基础上进行封装，完成gzip与流量统计
 */
public class HttpPostModule extends JavaModuleWrapper {
    /**
     * Supplies the usage counter and the worker queue on which every success or failure callback
     * is delivered.
     */
    private SignalCollector collector;
    /**
     * Created by getClient on first use and reused for every later request.
     */
    private OkHttpClient client;

    public HttpPostModule(SignalCollector collector) {
        this.collector = collector;
    }

    //添加gzip拦截器
    private OkHttpClient getClient() {
        // The traffic hook is applied to the builder before the gzip interceptor is added. All
        // three timeouts are 15 seconds, so a stalled connect, read or write ends in a
        // SocketTimeoutException, which onFailure reports as -10002.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            com.meituan.metrics.traffic.reflection.OkHttpTrafficHook.hook(builder);
            client = builder
                    .addInterceptor(new GzipInterceptor(this))
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Called by the interceptor with the compressed body size. Does nothing when there is no
     * collector or no counter yet.
     */
    public void recordUploadBytes(long bytes) {
        if (collector != null && collector.getNetworkUsage() != null) {
            collector.getNetworkUsage().recordUsage(bytes);
        }
    }

    /**
     * Runs on the caller's thread only up to enqueue. Every outcome reaches the callback through
     * dispatchSuccess or dispatchFailure, including exceptions thrown while the request is being
     * built.
     */
    public void sendRequest(JavaHTTPRequestModule report, final IApiCallback callback) {
        try {
            DebugLog.log();
            //日志请求流量上限控制
            if (collector.getNetworkUsage().hasExceededLimit()) {
                // -10001 means the daily quota is already spent, so no request is built or sent.
                dispatchFailure(callback, -10001, "hasExceededLimit");
                return;
            }
            String url = report.getUrl();
            String bodyString = report.getBody();
            // A null body becomes an empty string, so an empty body is still posted.
            String body = bodyString != null ? bodyString.toString() : "";
            HashMap<String, String> headerMap = report.getHeaders();
            // Caller headers are kept and Content-Type is appended with add rather than set, so a
            // Content-Type from the caller stays alongside it.
            Headers headers = headerMap != null ? Headers.of(headerMap) : new Headers.Builder().build();
            headers = headers.newBuilder().add("Content-Type", "application/json; charset=utf-8").build();

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            Request request = new Request.Builder()
                    .headers(headers)
                    .url(url)
                    .post(requestBody)
                    .build();
            // enqueue returns at once; the callback methods below run later on OkHttp's dispatcher
            // threads.
            getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String errorMsg;
                    int errorCode;
                    // Timeouts are checked first and map to -10002, using the exception message,
                    // or "timeout" when the message is empty.
                    if (e instanceof SocketTimeoutException) {
                        //判断超时异常
                        errorCode = -10002;
                        errorMsg = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "timeout";
                        dispatchFailure(callback, errorCode, errorMsg);
                        return;
                    }

                    if (e instanceof IOException) {
                        String ioError = e.getMessage();
                        // The interceptor wraps any compression failure in an IOException with
                        // exactly this message. Matching it gives -10004, with the underlying
                        // cause's message when there is one.
                        if ("gzip error".equals(ioError)) {
                            errorCode = -10004;
                            errorMsg = e.getCause() != null && !TextUtils.isEmpty(e.getCause().getMessage()) ? e.getCause().getMessage() : "gzip error";
                            dispatchFailure(callback, errorCode, errorMsg);
                            return;
                        }
                    }
                    // Every other failure is -1 with the raw exception message.
                    errorCode = -1;
                    errorMsg = e != null ? e.getMessage() : "report error";
                    dispatchFailure(callback, errorCode, errorMsg);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        //判断是否上报成功
                        if (response != null && response.code() >= 200 && response.code() < 300) {
                            dispatchSuccess(callback);
                        } else {
                            int errorCode = response != null ? response.code() : -10003;
                            String errorMsg = response != null ? response.message() : "response is null";
                            dispatchFailure(callback, errorCode, errorMsg);
                        }
                    } finally {
                        // Closing in finally releases the response whichever branch ran.
                        if (response != null) {
                            response.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as an unparseable URL, are reported as -1
            // instead of propagating to invoke's caller.
            dispatchFailure(callback, -1, e.getMessage());
        }
    }

    private void dispatchSuccess(final IApiCallback callback) {
        // Goes through runOnWorker, so the callback runs only while logging is enabled and the
        // native wrapper exists; otherwise the callback is dropped.
        collector.runOnWorker(new Runnable() {
            @Override
            public void run() {
                DebugLog.log();
                callback.onSuccess();
            }
        });
    }

    private void dispatchFailure(final IApiCallback callback, final int errorCode, final String errorMsg) {
        this.collector.runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Logs the code as a warning before handing the code and message to the callback.
                LogHelper.getInstance().warn("日志上报失败 errorCode：" + errorCode);
                callback.onFailed(errorCode, errorMsg);
                DebugLog.log();
            }
        });
    }

    @Override
    public int invoke(Object requestInfo, IApiCallback callback) {
        // A null request fails fast. Otherwise the returned 0 only means the request was handed
        // off, not that the upload succeeded.
        if (requestInfo == null) {
            DebugLog.log();
            throw new NullPointerException();
        }
        this.sendRequest((JavaHTTPRequestModule) requestInfo, callback);
        return 0;
    }

    private static class GzipInterceptor implements Interceptor {
        /**
         * Kept only so each compressed body's size can be reported to the usage counter.
         */
        HttpPostModule owner;

        GzipInterceptor(HttpPostModule owner) {
            this.owner = owner;
        }

        //缓存请求体，以得到确切的长度
        private RequestBody gzipBody(final RequestBody requestBody) throws IOException {
            // Writes the whole body into memory so contentLength can report an exact size. The
            // intercept method passes in the compressing wrapper, so this buffer holds gzip bytes.
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return requestBody.contentType();
                }

                @Override
                public long contentLength() {
                    return buffer.size();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // snapshot copies the bytes without consuming the buffer, so this body can be
                    // written more than once.
                    sink.write(buffer.snapshot());
                }
            };
        }

        //以gzip压缩写出请求体
        private RequestBody chunkedBody(final RequestBody requestBody) {
            return new RequestBody() {
                @Override
                public long contentLength() {
                    // -1 marks the length as unknown, because the compressed size is only known
                    // after writing.
                    return -1;
                }

                @Override
                public MediaType contentType() {
                    return requestBody.contentType();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzip = null;
                    try {
                        gzip = Okio.buffer(new GzipSink(sink));
                        requestBody.writeTo(gzip);
                    } finally {
                        // Closing the gzip sink finishes the stream by writing the gzip trailer.
                        if (gzip != null) {
                            gzip.close();
                        }
                    }
                }
            };
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Bodies that are absent or already carry a Content-Encoding are sent unchanged and
            // are not counted against the quota.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            Request compressedRequest;
            try {
                // The buffering wrapper encloses the compressing one, so compression runs once
                // here and bodySize is the compressed byte count. For example, a JSON body that
                // gzips to 2 KB adds 2048 to the counter.
                RequestBody body = chunkedBody(originalRequest.body());
                body = gzipBody(body);
                long bodySize = body.contentLength();
                // Usage is recorded before the request is sent, so these bytes count even if the
                // upload then fails.
                owner.recordUploadBytes(bodySize);

                compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), body)
                    .build();
            } catch (Exception ex) {
                // Any failure above, checked or unchecked, becomes an IOException with the message
                // "gzip error", which onFailure maps to -10004.
                throw new IOException("gzip error", ex);
            }
            return chain.proceed(compressedRequest);
        }
    }
}
