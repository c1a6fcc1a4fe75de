/*
 * Runs one okhttp Request over a Cronet URL connection and wraps the outcome in a CronetResponse.
 * The constructor gets the shared CronetManager, opens a connection for the URL, and fails fast if
 * either the engine or the connection is missing. Callers then set the method, headers and body
 * through the setters before calling execute, because HttpURLConnection takes request settings
 * only before it connects. execute marks timings into the IntervalTimer, opens the body stream,
 * can copy it into memory, and returns either the stream or the caught IOException inside a
 * CronetResponse.
 */
package com.meituan.cronet.request;

import com.meituan.cronet.CronetManager;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.util.CronetUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;

import okhttp3.Request;

import org.chromium.meituan.net.NetworkChangeNotifier;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;
import org.chromium.meituan.net.x;
import org.chromium.meituan.net.y;

import com.sankuai.common.utils.IoUtils;
import com.sankuai.meituan.retrofit2.ext.RetrofitFlags;

/**
 * 一次请求访问作业类，将一个Request封装成一次链接
 */
public class CronetRequest {
    public Request request;
    public String tag;
    public CronetReporter.IntervalTimer metrics;
    public CronetManager engine;
    public CronetHttpURLConnection connection;
    /**
     * Assigned only while RetrofitFlags is enabled; otherwise it stays false, and execute checks
     * the flag again before using it.
     */
    public boolean followRedirects;

    public CronetRequest(Request request, URL url, String tag) {
        this(request, url, tag, null);
    }

    public CronetRequest(Request request, URL url, String tag, x.b_2 netRequestCallback) {
        this.request = request;
        this.tag = tag;
        this.metrics = new CronetReporter.IntervalTimer();
        engine = CronetManager.getInstance();
        // The engine check comes before openConnection, so a missing engine fails with a clear
        // message.
        if (engine.getEngine() == null)
            throw new IllegalArgumentException("cronet engine is null");
        connection = engine.openConnection(url);
        if (connection == null)
            throw new IllegalArgumentException("cronet connection is null");
        // Caching is turned off, so every execute goes to the network.
        connection.setUseCaches(false);
        connection.setRequestCallback(netRequestCallback);
        if (RetrofitFlags.isEnabled()) {
            followRedirects = CronetUtils.followRedirects(request);
            connection.setInstanceFollowRedirects(followRedirects);
        }
    }

    /**
     * 执行请求
     */
    public CronetResponse execute(boolean buffered) {
        y session;
        // Stays 0 when NetworkChangeNotifier.a() returns null, and that 0 is passed into every
        // CronetResponse.
        int connectionType = 0;
        try {
            metrics.lastTimestamp = System.currentTimeMillis();
            if (NetworkChangeNotifier.a() != null) {
                connectionType = NetworkChangeNotifier.a().getCurrentConnectionType();
                engine.setSource(CronetUtils.connectionTypeName(connectionType));
            }
            engine.setName(tag);
            // The success path marks three times: after setup, after the stream opens, and after
            // optional buffering. The catch path marks once more at the point of failure.
            metrics.mark();
            // getResponseCode sends the request. A status such as 302 with followRedirects false
            // returns at once, with a null stream, null session and no exception.
            if (RetrofitFlags.isEnabled() && !followRedirects
                    && isRedirect(connection.getResponseCode())) {
                return new CronetResponse(connection, null, engine.getReportInfo(), metrics, null, connectionType, null);
            }
            InputStream stream = openResponseStream();
            metrics.mark();
            if (buffered) {
                // Copying the whole body into memory lets the finally block disconnect without
                // cutting off the caller's reads.
                stream = bufferBody(connection, stream);
            }
            metrics.mark();
            // Uses the engine's session first and falls back to the connection's response info.
            session = engine.getSession();
            if (session == null) {
                session = connection.getResponseInfo();
            }
            return new CronetResponse(connection, stream, engine.getReportInfo(), metrics, null, connectionType, session);
        } catch (IOException ex) {
            metrics.mark();
            session = engine.getSession();
            if (session == null) {
                session = connection.getResponseInfo();
            }
            return new CronetResponse(connection, null, engine.getReportInfo(), metrics, ex, connectionType, session);
        } finally {
            // Runs on every exit, including the early redirect return. An unbuffered stream still
            // reads from the connection, so the connection stays open for the caller.
            engine.clearThreadLocals();
            if (buffered) {
                connection.disconnect();
            }
        }
    }

    /**
     * 判断状态码是否为重定向
     */
    public static boolean isRedirect(int statusCode) {
        // Example: 302 and 308 give true, while 304 (not modified) and 300 give false.
        return statusCode == 301
                || statusCode == 302
                || statusCode == 303
                || statusCode == 307
                || statusCode == 308;
    }

    public OutputStream openOutputStream(long contentLength) throws ProtocolException {
        connection.setDoOutput(true);
        // Fixed-length mode must be set before the output stream is requested; the caller then
        // writes exactly contentLength bytes.
        connection.setFixedLengthStreamingMode(contentLength);
        return connection.getOutputStreamNew();
    }

    public final InputStream openResponseStream() throws IOException {
        try {
            // HttpURLConnection throws here for error statuses such as 404. The error stream is
            // returned instead, so the caller can still read the error body.
            return connection.getInputStream();
        } catch (Throwable inputClose) {
            InputStream errorStream = connection.getErrorStream();
            if (errorStream == null) {
                // With no error stream, the original failure is rethrown unchanged.
                throw inputClose;
            }
            return errorStream;
        }
    }

    public void setMethod(final String method) throws ProtocolException {
        connection.setRequestMethod(method);
    }

    public void writeBody(byte[] body) throws IOException {
        // The whole array is written, then flushed and closed, so this should run once and before
        // execute.
        connection.setDoOutput(true);
        OutputStream os = connection.getOutputStream();
        os.write(body);
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
    }

    public void setHeader(final String name, final String value) {
        connection.setRequestProperty(name, value);
    }

    /**
     * 将响应体完整读入内存
     */
    public static ByteArrayInputStream bufferBody(CronetHttpURLConnection connection, InputStream wrapped) throws IOException {
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new BufferedInputStream(wrapped);
            int contentLength = connection.getContentLength();
            // The buffer is pre-sized only for lengths from 33 to 1048575. An unknown length (-1)
            // or a 2 MB body starts with the default size and grows.
            if (contentLength > 32 && contentLength < 1024 * 1024) {
                out = new ByteArrayOutputStream(contentLength);
            } else {
                out = new ByteArrayOutputStream();
            }
            byte[] bytes = new byte[4 * 1024];
            int number;
            // Reads 4 KB chunks until end of stream. For example, a 10000-byte body takes reads of
            // up to 4096 bytes each until -1 is returned.
            while ((number = in.read(bytes)) != -1) {
                out.write(bytes, 0, number);
            }
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            // Closing the BufferedInputStream also closes the wrapped stream, on both the success
            // and the failure path.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
