/*
 * Runs requests over java.net.HttpURLConnection with default timeouts of 15 s to connect and 30 s
 * to read. get returns an anonymous call that opens the connection inside execute, writes headers
 * and body, reads the status and headers, and wraps the response stream in a ResponseBody whose
 * close also disconnects. The connection is published in a volatile field as soon as it is opened
 * so cancel, from another thread, can disconnect it.
 */
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Raw call factory over the platform's HttpURLConnection (no extra library). */
public final class UrlConnectionCallFactory implements RetrofitRaw.RawCallFactory {
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;

    private UrlConnectionCallFactory(int connectTimeoutMillis, int readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public static UrlConnectionCallFactory create() {
        // 15_000 ms to connect and 30_000 ms to read; the read value applies only when a request
        // sets no positive timeout.
        return new UrlConnectionCallFactory(15_000, 30_000);
    }

    @Override
    public RetrofitRaw get(final Request request) {
        return new RetrofitRaw() {
            private volatile HttpURLConnection connection;

            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response2 execute() throws IOException {
                HttpURLConnection c = (HttpURLConnection) new URL(request.url()).openConnection();
                // Stored before any network I/O so a cancel during connect or upload can reach it.
                connection = c;
                c.setConnectTimeout(connectTimeoutMillis);
                // Example: a timeout of 5000 gives a 5 s read timeout, while 0 or a negative value
                // falls back to 30 s; the connect timeout always stays the factory's.
                c.setReadTimeout(request.timeout() > 0 ? (int) request.timeout() : readTimeoutMillis);
                c.setRequestMethod(request.method());
                for (Header2 h : request.headers()) {
                    // addRequestProperty appends, so repeated header names are all sent.
                    c.addRequestProperty(h.getName(), h.getValue());
                }
                if (request.body() != null) {
                    // An explicit Content-Type header on the request wins over the body's own
                    // type.
                    if (request.body().contentType() != null && request.header("Content-Type") == null) {
                        c.setRequestProperty("Content-Type", request.body().contentType());
                    }
                    c.setDoOutput(true);
                    long length = request.body().contentLength();
                    // With a known length the body streams with a Content-Length header; a
                    // negative length leaves HttpURLConnection's default, which buffers the whole
                    // body to measure it.
                    if (length >= 0) {
                        c.setFixedLengthStreamingMode(length);
                    }
                    OutputStream out = c.getOutputStream();
                    try {
                        request.body().writeTo(out);
                    } finally {
                        // Closing the output stream completes the upload before the response is
                        // read.
                        out.close();
                    }
                }
                // getResponseCode sends the request if not yet sent and blocks until the status
                // line arrives.
                int code = c.getResponseCode();
                List<Header2> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                    // The status line is listed under a null key in getHeaderFields; skipping it
                    // keeps only real headers.
                    if (e.getKey() == null) {
                        continue;
                    }
                    for (String v : e.getValue()) {
                        headers.add(new Header2(e.getKey(), v));
                    }
                }
                // For 4xx and 5xx getInputStream throws, so the error stream is used; that can be
                // null when the server sent no body, hence the empty fallback.
                InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                final InputStream stream = in == null ? new ByteArrayInputStream(new byte[0]) : in;
                final String type = c.getContentType();
                // getContentLength returns -1 when the length is unknown.
                final long length = c.getContentLength();
                final HttpURLConnection conn = c;
                ResponseBody body = new ResponseBody() {
                    @Override
                    public String contentType() {
                        return type;
                    }

                    @Override
                    public long contentLength() {
                        return length;
                    }

                    @Override
                    public InputStream source() {
                        return stream;
                    }

                    @Override
                    public void close() {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                        // Disconnecting after closing releases the socket; the body stream cannot
                        // be read afterwards.
                        conn.disconnect();
                    }
                };
                // The requested URL is reported even if HttpURLConnection followed a redirect.
                return new Response2.ResponseBuilder().url(request.url()).code(code).reason(c.getResponseMessage())
                        .headers(headers).body(body).build();
            }

            @Override
            public void cancel() {
                HttpURLConnection c = connection;
                if (c != null) {
                    // Disconnecting makes a blocked read or write in execute fail; before execute
                    // opens a connection this does nothing.
                    c.disconnect();
                }
            }
        };
    }
}
