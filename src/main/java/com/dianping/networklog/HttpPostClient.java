/*
 * Sends a POST request with optional headers and a streamed body, and returns the response bytes
 * only when the server answers 200, otherwise null. A relative path is joined to one of two base
 * roots: the pair is chosen once at class load from MRNUtils.isOverseas, and the member of the
 * pair is chosen per call from Logan.beta. Connections come from a ConnectionFactory, so a test
 * can inject its own; the default wraps url.openConnection through HurlConnections.wrapForRequest.
 * One pooled 1024-byte buffer per call carries both upload and download, and the finally block
 * returns it and releases every stream and the connection.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.meituan.metrics.traffic.hurl.HurlConnections;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * 基于HttpUrlConnection的网络Client
 */
public class HttpPostClient {

    private static final String TAG = "LoganHttpClient";

    /**
     * log上传相关接口的域名根目录
     */
    public static String baseUrl;

    public static String betaBaseUrl;

    /**
     * Shared by every call of post: each call obtains one buffer before its try block and recycles
     * it in finally.
     */
    public static final BufferPool bufferPool = new BufferPool(1024);

    static {
        // Runs once at class load, so isOverseas is read only at that moment and both roots stay
        // fixed afterwards.
        if (MRNUtils.isOverseas) {
            baseUrl = "https://upload-intl.example/";
            betaBaseUrl = "http://upload-intl.test.example/";
        } else {
            baseUrl = "https://upload.example/";
            betaBaseUrl = "http://upload.test.example/";
        }
    }

    /**
     * Public and non-final, so a caller can swap the factory after construction.
     */
    public ConnectionFactory connectionFactory;

    public HttpPostClient() {
        this(new DefaultConnectionFactory());
    }

    public HttpPostClient(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    /**
     * The JVM initialises this holder only on first access, so the default client is built lazily
     * and once, under the class-initialisation lock.
     */
    public static class SingletonHolder {
        public static final HttpPostClient instance = new HttpPostClient();
    }

    /**
     * When set, getInstance returns this instead of the holder's client.
     */
    public static HttpPostClient instance;

    public static HttpPostClient getInstance() {
        return (instance != null ? instance : SingletonHolder.instance);
    }

    @VisibleForTesting
    public String resolveUrl(String url) {
        // The url must be non-null; post checks this before calling. Absolute http or https urls
        // pass through unchanged. Otherwise the leading slash is dropped so it is not doubled
        // after the base root's own trailing slash: "/a/b" and "a/b" both become base + "a/b".
        String urlBase = Logan.beta ? betaBaseUrl : baseUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("/")) {
                url = urlBase + url.substring(1);
            } else {
                url = urlBase + url;
            }
        }
        return url;
    }

    /**
     * Returns null for a null url, any status other than 200, or any exception. The response or
     * exception is always written to Logan with type 1, and also to logcat when Logan.debug is on.
     */
    public byte[] post(String url, InputStream body, Map<String, String> headers) {
        if (url == null) {
            return null;
        }
        url = resolveUrl(url);

        if (Logan.debug) {
            Log.d(TAG, "[doPostRequest] " + url);
            Log.d(TAG, "[doPostRequest] " + (headers == null ? "null" : headers.toString()));
        }

        InputStream in = null;
        OutputStream out = null;
        byte[] buffer = bufferPool.obtain(1024);
        HttpURLConnection connection = null;
        byte[] result = null;

        try {
            connection = connectionFactory.openConnection(new URL(url));

            if (headers != null && headers.size() > 0) {
                Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // With a null body, doOutput stays off and the POST is sent with no body.
            if (body != null) {
                connection.setDoOutput(true);
                out = connection.getOutputStream();
                int b;
                while ((b = body.read(buffer)) != -1) {
                    out.write(buffer, 0, b);
                }
                out.flush();
            }

            // This call completes the request and reads the status line.
            int code = connection.getResponseCode();
            if (Logan.debug) {
                Log.d(TAG, "[doPostRequest] resp code: " + code);
            }
            // For any other code, no body or error stream is read, so result stays null.
            if (code == HttpURLConnection.HTTP_OK) {
                int b;
                ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
                in = connection.getInputStream();
                while ((b = in.read(buffer)) != -1) {
                    outBuffer.write(buffer, 0, b);
                }
                result = outBuffer.toByteArray();
            }

            // Decoded with the platform default charset, only for logging.
            String response = result == null ? null : new String(result);
            if (Logan.debug) {
                Log.d(TAG, "doPostRequest response: " + response);
            }
            Logan.w("doPostRequest response:" + response, 1);
        } catch (Exception e) {
            if (Logan.debug) {
                Log.w(TAG, "network error", e);
            }
            Logan.w("doPostRequest exception:" + Log.getStackTraceString(e), 1);
        } finally {
            // Runs on success and on failure alike. The caller's body stream is closed here too,
            // so the caller must not reuse it after post.
            bufferPool.recycle(buffer);

            IoUtils2.closeQuietly(out);
            IoUtils2.closeQuietly(in);
            IoUtils2.closeQuietly(body);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    public interface ConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }

    private static class DefaultConnectionFactory implements ConnectionFactory {
        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            return (HttpURLConnection) HurlConnections.wrapForRequest(url.openConnection());
        }
    }

}
