// Stand-in for the StreamLake player adapter SDK (no registry serves it): HTTP client of the play-info API. Action parameters go in the query string, request
// parameters in a form body; the answer's ResponseMeta carries the request id and any error.
package com.kwai.video.ksmediaplayeradapter.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
    private int timeoutMs = 10000;

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    private static String form(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    public void request(final String host, final String method, final Map<String, String> headers, final Map<String, String> actionParams,
                        final Map<String, String> requestParams, final ResponseCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(host + "/?" + form(actionParams)).openConnection();
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                conn.setRequestMethod(method);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        if (h.getValue() != null) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form(requestParams).getBytes("UTF-8"));
                }
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; in != null && (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                String body = buf.toString("UTF-8");
                JSONObject meta = new JSONObject(body).optJSONObject("ResponseMeta");
                String requestId = meta == null ? "" : meta.optString("RequestId");
                JSONObject error = meta == null ? null : meta.optJSONObject("Error");
                if (error != null) {
                    callback.onFailure(new ApiException2(requestId, error.optString("Code"), error.optString("Message")));
                } else {
                    callback.onSuccess(requestId, body);
                }
            } catch (Exception e) {
                callback.onFailure(e);
            }
        }, "ks-play-info").start();
    }
}
