/*
 * Drains the request's input stream into bytes and rebuilds the request around a fresh stream of
 * those bytes. The method, URL, headers and body are then passed to MTGuard for signing before the
 * chain proceeds. Returned signature entries are added through addHeaders.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.MTGuard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import rx.Observable;

/**
 * Signs each NV request with MTGuard: the signer's headers are added to the request. When signing
 * fails the request goes on unsigned.
 */
public class NVCandyInterceptor implements RxInterceptor {
    public final Context context;

    public NVCandyInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        try {
            byte[] body = null;
            InputStream in = request.input();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Loops to the end of the stream because one read may return fewer bytes than the
                // body holds.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
                // the stream is read: the request goes on with the same bytes
                request = request.newBuilder().input(new ByteArrayInputStream(body)).build();
            }
            // The header map the request exposes may be null; then the user agent is null, the
            // encoding is "" and the type is "text/html".
            Map<String, String> headers = request.headers();
            String ua = headers == null ? null : headers.get("User-Agent");
            String ce = headers == null ? null : headers.get("Content-Encoding");
            // Here the content type comes only from the headers, because the body is a raw stream
            // with no type of its own.
            String ct = headers == null ? null : headers.get("Content-Type");
            Map<String, String> signature = MTGuard.requestSignatureForBabelV4(request.method(), request.url(),
                    ua, ce == null ? "" : ce, ct == null ? "text/html" : ct, body);
            if (signature != null) {
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> e : signature.entrySet()) {
                    builder.addHeaders(e.getKey(), e.getValue());
                }
                request = builder.build();
            }
        } catch (Throwable t) {
            // not signed: the request goes on as it is
        }
        // A failure after the stream copy still forwards the rebuilt request, so the server gets
        // the copied bytes rather than the drained stream.
        return chain.proceed(request);
    }
}
