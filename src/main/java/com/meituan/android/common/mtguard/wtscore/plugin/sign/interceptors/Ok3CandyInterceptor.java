/*
 * Copies the OkHttp request body into an okio Buffer to get its bytes. It then signs the method,
 * URL, user agent, encoding, content type and body with MTGuard, and sets the returned headers
 * before proceeding. The request body itself is left in place.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import com.meituan.android.common.mtguard.MTGuard;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs each OkHttp request with MTGuard: the signer's headers are added to the request. When
 * signing fails the request goes on unsigned.
 */
public class Ok3CandyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            byte[] body = null;
            MediaType type = null;
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                body = buffer.readByteArray();
                type = request.body().contentType();
            }
            String ce = request.header("Content-Encoding");
            // MediaType.toString gives the full type with its parameters, e.g. "application/json;
            // charset=utf-8"; with no body the Content-Type header is used, then "text/html".
            String ct = type != null ? type.toString() : request.header("Content-Type");
            Map<String, String> signature = MTGuard.requestSignatureForBabelV4(request.method(),
                    request.url().toString(), request.header("User-Agent"), ce == null ? "" : ce,
                    ct == null ? "text/html" : ct, body);
            if (signature != null) {
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> e : signature.entrySet()) {
                    // OkHttp's header replaces any value already set under that name, so a
                    // signature key overrides an earlier header.
                    builder.header(e.getKey(), e.getValue());
                }
                request = builder.build();
            }
        } catch (Throwable t) {
            // not signed: the request goes on as it is
        }
        return chain.proceed(request);
    }
}
