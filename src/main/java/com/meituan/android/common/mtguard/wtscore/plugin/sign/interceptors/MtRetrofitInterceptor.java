/*
 * Buffers the request body and asks MTGuard for signature headers computed over the method, URL,
 * user agent, encodings and body bytes. Each returned header is set on the request before it is
 * passed down the chain. Only chain.proceed can throw out of this method; every failure while
 * signing is swallowed.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import com.meituan.android.common.mtguard.MTGuard;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Signs each request of the networking fork with MTGuard: the signer's headers are added to the
 * request. When signing fails the request goes on unsigned.
 */
public class MtRetrofitInterceptor implements Interceptor2 {

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request();
        try {
            byte[] body = null;
            String type = null;
            if (request.body() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                request.body().writeTo(out);
                body = out.toByteArray();
                type = request.body().contentType();
                // the body is read: the request goes on with the same bytes
                request = request.newBuilder().body(RequestBodyBuilder.build(body, type)).build();
            }
            String ce = request.header("Content-Encoding");
            // The body's own content type wins over the header; with neither, "text/html" is sent,
            // and a missing Content-Encoding is sent as an empty string.
            String ct = type != null ? type : request.header("Content-Type");
            Map<String, String> signature = MTGuard.requestSignatureForBabelV4(request.method(), request.url(),
                    request.header("User-Agent"), ce == null ? "" : ce, ct == null ? "text/html" : ct, body);
            if (signature != null) {
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> e : signature.entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
                request = builder.build();
            }
        } catch (Throwable t) {
            // not signed: the request goes on as it is
        }
        // request holds the last successful rebuild, so a failure after the body copy still
        // forwards the copied body, unsigned.
        return chain.proceed(request);
    }
}
