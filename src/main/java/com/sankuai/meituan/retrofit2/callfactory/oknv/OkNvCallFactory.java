/*
 * Chooses, per request, between the NV network tunnel and a plain OkHttp 2 client. get checks the
 * volatile useTunnel flag and whether an NVNetworkService was supplied; when both hold it
 * delegates to NVNetworkCallFactory, otherwise it returns an OkCall. OkCall builds and runs the
 * OkHttp 2 request only inside execute, buffering the whole request body in memory first, and
 * wraps the response so its body streams until closed.
 */
package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * "oknv": sends through the NV network service when there is one and Shark is switched on, otherwise (or with
 * the tunnel switched off) through the given OkHttp 2 client.
 */
public final class OkNvCallFactory implements RetrofitRaw.CallFactory {
    /**
     * Required because it is the fallback path; create rejects null.
     */
    private final OkHttpClient okHttpClient;
    /**
     * May be null, in which case every request goes through okHttpClient.
     */
    private final NVNetworkService nvService;
    /**
     * Volatile so a switch made on one thread is seen by get on others; starts on.
     */
    private volatile boolean useTunnel = true;

    private OkNvCallFactory(OkHttpClient okHttpClient, NVNetworkService nvService) {
        this.okHttpClient = okHttpClient;
        this.nvService = nvService;
    }

    public static OkNvCallFactory create(OkHttpClient okHttpClient, NVNetworkService nvService) {
        if (okHttpClient == null) {
            throw new NullPointerException("okHttpClient == null");
        }
        return new OkNvCallFactory(okHttpClient, nvService);
    }

    @Override
    public void switchTunnel(boolean enable) {
        // Only calls created afterwards are affected; a call already returned by get keeps its
        // path.
        this.useTunnel = enable;
    }

    @Override
    public RetrofitRaw get(Request request) {
        if (useTunnel && nvService != null) {
            return NVNetworkCallFactory.create(nvService).get(request);
        }
        return new OkCall(okHttpClient, request);
    }

    static final class OkCall implements RetrofitRaw {
        private final OkHttpClient client;
        private final Request request;
        /**
         * Set only once execute has built the call; volatile so cancel on another thread sees it.
         */
        private volatile com.squareup.okhttp.Call call;

        OkCall(OkHttpClient client, Request request) {
            this.client = client;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response2 execute() throws IOException {
            com.squareup.okhttp.Request.Builder b = new com.squareup.okhttp.Request.Builder().url(request.url());
            for (Header2 h : request.headers()) {
                b.addHeader(h.getName(), h.getValue());
            }
            com.squareup.okhttp.RequestBody body = null;
            if (request.body() != null) {
                // The body is written fully into memory before sending, so the original body's
                // contentLength is not used and memory grows with body size.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                request.body().writeTo(out);
                String type = request.body().contentType();
                body = com.squareup.okhttp.RequestBody.create(type == null ? null : MediaType.parse(type), out.toByteArray());
            } else if ("POST".equals(request.method()) || "PUT".equals(request.method()) || "PATCH".equals(request.method())) {
                body = com.squareup.okhttp.RequestBody.create(null, new byte[0]);
            }
            b.method(request.method(), body);
            call = client.newCall(b.build());
            // Blocking; network IOExceptions propagate to the caller.
            com.squareup.okhttp.Response r = call.execute();
            List<Header2> headers = new ArrayList<>();
            // Copied by index so repeated header names keep each value.
            for (int i = 0; i < r.headers().size(); i++) {
                headers.add(new Header2(r.headers().name(i), r.headers().value(i)));
            }
            final com.squareup.okhttp.ResponseBody okBody = r.body();
            // Type and length are captured now so the wrapper answers them without further calls
            // into OkHttp.
            final MediaType type = okBody.contentType();
            final long length = okBody.contentLength();
            ResponseBody rb = new ResponseBody() {
                @Override
                public String contentType() {
                    return type == null ? null : type.toString();
                }

                @Override
                public long contentLength() {
                    return length;
                }

                @Override
                public InputStream source() {
                    // byteStream declares IOException in OkHttp 2; a failure here yields an empty
                    // stream, so the caller sees zero bytes instead of an exception.
                    try {
                        return okBody.byteStream();
                    } catch (IOException e) {
                        return new java.io.ByteArrayInputStream(new byte[0]);
                    }
                }

                @Override
                public void close() {
                    // This override declares no checked exception, so an IOException from closing
                    // is dropped.
                    try {
                        okBody.close();
                    } catch (IOException ignored) {
                    }
                }
            };
            // urlString of the response's request is the URL after any redirects OkHttp followed.
            return new Response2.ResponseBuilder().url(r.request().urlString()).code(r.code()).reason(r.message())
                    .headers(headers).body(rb).build();
        }

        @Override
        public void cancel() {
            // Read once into a local so the null check and cancel use the same value; before
            // execute has created the call this does nothing.
            com.squareup.okhttp.Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }
}
