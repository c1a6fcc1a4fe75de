/*
 * Lets a retry be sent by OkHttp directly by converting between the Retrofit-style
 * Request/Response2 types and okhttp3 types. buildRequest copies the URL, headers, method and a
 * streaming body wrapper into an okhttp3.Request. parseResponse wraps an okhttp3.Response back
 * into a Response2: headers are copied eagerly, while body reads stream from the OkHttp body.
 * toResult counts only 2xx codes as success.
 */
package com.meituan.phoenix_retrofit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.phoenix.base.OkHttpRequester;
import com.meituan.phoenix.core.PhoenixClient;
import com.meituan.phoenix.data.DnsResult;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;

/**
 * 使用 OkHttp 自发请求的请求器
 */
public final class OkHttpRequestHandler extends OkHttpRequester<Request, Response2> {


    public OkHttpRequestHandler(Context context, @NonNull PhoenixClient client) {
        super(context, client);
    }

    @Override
    public DnsResult toResult(@NonNull Response2 response) {
        DnsResult result = new DnsResult();
        result.success = isSuccessCode(response.code());
        result.code = response.code();
        return result;
    }

    @Override
    public okhttp3.Request buildRequest(Request request) {

        // A null request gives a null OkHttp request instead of throwing.
        if (request == null) {
            return null;
        }

        //transform header
        String url = request.url();
        okhttp3.Request.Builder okHttpBuilder = new okhttp3.Request.Builder();
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        List<Header2> headerList = request.headers();
        if (request.headers() != null) {
            if (headerList != null && headerList.size() > 0) {
                for (Header2 item : headerList) {
                    // Headers are appended with add, not set, so repeated names such as two Accept
                    // entries both reach OkHttp in their original order.
                    builder.add(item.getName(), item.getValue());
                }
            }
        }
        okhttp3.RequestBody requestBody = null;
        final String method = request.method();
        if (request.body() != null) {
            String mime = request.body().contentType();
            // With no MIME type, or one that okhttp3.MediaType.parse rejects as malformed, the
            // body is sent with a null content type.
            final okhttp3.MediaType mediaType = mime == null ? null : okhttp3.MediaType.parse(mime);
            final Request request1 = request;
            // The wrapper only delegates: nothing is read from the source body until OkHttp calls
            // writeTo while sending.
            requestBody = new okhttp3.RequestBody() {
                @Override
                public okhttp3.MediaType contentType() {
                    return mediaType;
                }

                @Override
                public long contentLength() throws IOException {
                    // A length of -1 from the source body tells OkHttp the size is unknown, and it
                    // then streams the body without a fixed length.
                    return request1.body().contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    request1.body().writeTo(sink.outputStream());
                }
            };
        }
        // requestBody stays null for requests without a body; OkHttp's method() rejects a null
        // body for methods that require one, such as POST, and rejects a body for GET.
        okHttpBuilder.url(request.url()).headers(builder.build()).method(method, requestBody);
        return okHttpBuilder.build();
    }

    @Override
    public Response2 parseResponse(okhttp3.Response response, Request request) {
        // A null OkHttp response maps to a null Response2.
        if (response == null) {
            return null;
        }


        // The URL comes from response.request(), the request OkHttp actually sent last, so after a
        // redirect it is the final URL rather than the one first asked for.
        final String url = response.request().url().toString();

        final okhttp3.ResponseBody okHttpBody = response.body();

        // body
        BufferedSource source;
        // If reaching the body source throws, an empty okio Buffer is used, so callers read an
        // empty stream instead of failing here.
        try {
            source = okHttpBody.source();
        } catch (Throwable t) {
            source = new Buffer();
        }
        // The stream is opened once and shared, so every call to source() returns the same stream
        // and a second read sees only the bytes still left.
        final InputStream stream = source.inputStream();


        final com.sankuai.meituan.retrofit2.ResponseBody body = new com.sankuai.meituan.retrofit2.ResponseBody() {

            @Override
            public String contentType() {
                okhttp3.MediaType contentType = okHttpBody.contentType();
                return contentType != null ? contentType.toString() : null;
            }

            @Override
            public long contentLength() {
                long length;
                try {
                    // -1 is returned both when OkHttp reports an unknown length and when asking
                    // for the length throws.
                    length = okHttpBody.contentLength();
                } catch (Throwable t) {
                    length = -1;
                }
                return length;
            }

            @Override
            public void close() {
                // Errors while closing are swallowed, so close() never throws to the caller.
                try {
                    okHttpBody.close();
                } catch (Throwable t) {
                }
            }

            @Override
            public InputStream source() {
                return stream;
            }
        };

        final okhttp3.Headers headers = response.headers();
        final List<Header2> headerList;

        //header
        if (headers != null) {
            int size = headers.size();
            headerList = new ArrayList<>(size);

            // The copy walks Headers by index, which keeps duplicates and order: two Set-Cookie
            // lines become two Header2 entries.
            for (int i = 0; i < size; i++) {
                headerList.add(new Header2(headers.name(i), headers.value(i)));
            }

        } else {
            // With no headers, callers get an immutable empty list rather than null.
            headerList = Collections.emptyList();
        }


        // url, headers and body are captured values, while code and reason are read from the
        // OkHttp response on each call.
        return new Response2() {
            @Override
            public String url() {
                return url;
            }

            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String reason() {
                return response.message();
            }


            @Override
            public List<Header2> headers() {
                return headerList;
            }

            @Override
            public com.sankuai.meituan.retrofit2.ResponseBody body() {
                return body;
            }
        };
    }

    /**
     * 请求成功
     *
     * @param code 状态码
     * @return 请求是否成功
     */
    public static boolean isSuccessCode(int code) {
        // Static form of the same [200, 300) test used by toResult.
        if (code < 200 || code >= 300) {
            return false;
        }

        return true;
    }
}
