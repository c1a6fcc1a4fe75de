/*
 * Gathers the kernel net layer's diagnostics: debug logging gated by NetContext.isDebug3, a
 * bounded record of the latest tunnel urls, string maps for metrics, and business codes derived
 * from response bodies. parseBusinessCode reduces a response to one int. An empty body gives
 * -2000, and a JSON "code" field gives its value, or -2001 when the field cannot be read as a
 * number. Every other case gives the HTTP status. getBrUnzipErrorCode moves a status into the
 * -3xxx range.
 */
package com.sankuai.meituan.kernel.net.utils;

import android.util.Log;

import com.sankuai.meituan.kernel.net.base.NetContext;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** Log, recent-url record and CAT metric helpers of the kernel net layer. */
public final class NetLog {
    private static final String TAG = "kernel-net";
    /** Business code for a 2xx response without a body. */
    public static final int RESULT_NULL_CODE = -2000;
    /** Business code for a "code" field that is not a number. */
    public static final int PARSE_ERROR_CODE = -2001;
    private static final int MAX_URLS = 50;
    /**
     * Oldest url first. Guarded by synchronizing on the deque itself, which recentUrls does too.
     */
    private static final Deque<String> RECENT_URLS = new ArrayDeque<>();

    private NetLog() {
    }

    public static void log(String msg) {
        if (NetContext.isDebug3()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /** Keeps the last urls sent through the tunnel (for diagnosis). */
    public static void recordUrl(String url) {
        synchronized (RECENT_URLS) {
            RECENT_URLS.addLast(url);
            // Trims from the front, so at most 50 urls remain; adding the 51st evicts the oldest.
            while (RECENT_URLS.size() > MAX_URLS) {
                RECENT_URLS.removeFirst();
            }
        }
    }

    public static List<String> recentUrls() {
        synchronized (RECENT_URLS) {
            // The copy is made under the lock, so callers can iterate it while other threads keep
            // recording.
            return new ArrayList<>(RECENT_URLS);
        }
    }

    public static Map<String, String> buildCatMetrics(String channel, int statusCode, String businessCode, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("channel", channel);
        // Every value goes in as a string, so the status is converted here.
        map.put("statusCode", String.valueOf(statusCode));
        map.put("businessCode", businessCode);
        map.put("url", url);
        return map;
    }

    public static int getResultNullCode() {
        return RESULT_NULL_CODE;
    }

    /** The code for a br body that was not decoded: the status moved into the -3xxx range. */
    public static int getBrUnzipErrorCode(int code) {
        // Example: 200 gives -3000 - 200 = -3200, 1404 gives -3404, and -502 gives -3502 because
        // abs drops the remainder's sign.
        return -3000 - Math.abs(code % 1000);
    }

    /**
     * The "code" field of a JSON body (gzip bodies are inflated first); the HTTP status for a body that carries no
     * code of its own (text, JSON without one, a body that does not inflate).
     */
    public static int parseBusinessCode(int statusCode, byte[] result, Charset charset, String contentEncoding) {
        // Checked first, so an empty or null body gives -2000 whatever the status.
        if (result == null || result.length == 0) {
            return RESULT_NULL_CODE;
        }
        try {
            byte[] bytes = result;
            // Only gzip is inflated; a body in any other encoding is parsed from its raw bytes,
            // and if that parse throws, the status is returned.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(result));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                bytes = out.toByteArray();
            }
            // The charset defaults to UTF-8. A body that is not a JSON object throws here and
            // lands in the catch.
            JSONObject json = new JSONObject(new String(bytes, charset == null ? Charset.forName("UTF-8") : charset));
            if (json.has("code")) {
                // Example: a "code" of "abc" gives -2001.
                return json.optInt("code", PARSE_ERROR_CODE);
            }
            return statusCode;
        } catch (Exception e) {
            // Also covers corrupt gzip data and read errors while inflating.
            return statusCode;
        }
    }
}
