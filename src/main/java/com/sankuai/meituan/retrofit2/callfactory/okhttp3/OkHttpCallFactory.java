/*
 * Adapts the library's Request and raw response types to an OkHttp 3 client so requests run
 * through it. get wraps each request in an OkHttpRawCall, whose constructor converts it with
 * toOkRequest and creates the OkHttp call at once; execute then runs that call synchronously and
 * maps the result through toResponse2. The single client is shared by every call the factory
 * makes, and a per-request timeout derives a separate client through newBuilder, which in OkHttp
 * shares the connection pool and dispatcher. Request bodies are streamed into OkHttp's sink rather
 * than buffered, and response bodies stay open on the connection until closed.
 */
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.DefaultRawCall;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.raw.StreamCall;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

/** Raw call factory that sends the fork's requests with the served OkHttp 3 client. */
public final class OkHttpCallFactory implements RetrofitRaw.RawCallFactory, StreamCall.Factory, DefaultRawCall.Factory {
    /**
     * Shared by every call this factory creates; never null because create rejects null.
     */
    private final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The only way to build a factory, so a null client fails here rather than at the first
     * request.
     */
    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    public OkHttpClient client() {
        return client;
    }

    @Override
    public OkHttpRawCall get(Request request) {
        return new OkHttpRawCall(client, request);
    }

    /** Converts the fork's request into an OkHttp request. */
    public static okhttp3.Request toOkRequest(Request request) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(request.url());
        for (Header2 h : request.headers()) {
            // addHeader appends rather than replaces, so repeated header names are all kept in
            // order.
            b.addHeader(h.getName(), h.getValue());
        }
        final com.sankuai.meituan.retrofit2.RequestBody body = request.body();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            // The adapter is lazy: body bytes are written only when OkHttp sends the request, and
            // contentLength is passed through so OkHttp can pick between a Content-Length header
            // and chunked encoding (OkHttp treats -1 as unknown).
            okBody = new okhttp3.RequestBody() {
                @Override
                public MediaType contentType() {
                    String type = body.contentType();
                    return type == null ? null : MediaType.parse(type);
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                    // Flushing pushes anything buffered behind the outputStream view into the sink
                    // before OkHttp finishes the request.
                    sink.flush();
                }
            };
        } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(request.method())) {
            // OkHttp rejects methods such as POST or PUT with a null body, so a bodiless request
            // of that kind is sent with an empty one instead.
            okBody = okhttp3.RequestBody.create(null, new byte[0]);
        }
        b.method(request.method(), okBody);
        return b.build();
    }

    /** Converts an OkHttp response into the fork's raw response; the body streams from the connection. */
    public static Response2 toResponse2(okhttp3.Response response) {
        List<Header2> headers = new ArrayList<>();
        Headers h = response.headers();
        // Copied by index so duplicate header names keep every value in their original order.
        for (int i = 0; i < h.size(); i++) {
            headers.add(new Header2(h.name(i), h.value(i)));
        }
        final okhttp3.ResponseBody okBody = response.body();
        ResponseBody body = null;
        if (okBody != null) {
            // Type and length are read once up front, and the wrapper answers them later without
            // touching OkHttp again.
            final MediaType type = okBody.contentType();
            final long length = okBody.contentLength();
            body = new ResponseBody() {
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
                    // The stream reads from the live connection; the caller must call close, which
                    // releases the connection back to OkHttp.
                    return okBody.byteStream();
                }

                @Override
                public void close() {
                    okBody.close();
                }
            };
        }
        // The URL comes from the response's own request, so after OkHttp follows redirects it is
        // the final URL rather than the one asked for.
        return new Response2.ResponseBuilder().url(response.request().url().toString()).code(response.code())
                .reason(response.message()).headers(headers).body(body).build();
    }

    /** One OkHttp exchange. */
    public static final class OkHttpRawCall implements StreamCall, DefaultRawCall {
        private final Request request;
        private final okhttp3.Call call;

        OkHttpRawCall(OkHttpClient client, Request request) {
            this.request = request;
            OkHttpClient c = client;
            // Example: a timeout of 5000 builds a client with 5 s call and read timeouts; a
            // negative timeout keeps the shared client unchanged.
            long timeout = request.timeout();
            if (timeout >= 0) {
                // The request's own timeout replaces the client's: 0 means no limit (streams).
                c = client.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
            }
            this.call = c.newCall(toOkRequest(request));
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response2 execute() throws IOException {
            // Blocking; an OkHttp call can run only once, so a second execute on the same object
            // throws IllegalStateException.
            return toResponse2(call.execute());
        }

        @Override
        public void cancel() {
            // Can be called from another thread to abort a running execute, which then fails with
            // an IOException.
            call.cancel();
        }
    }
}
