/*
 * Thin static wrappers over android.util.Log with the fixed tag "MSI". Plain messages go out at
 * debug, info, error and warning levels, while requests, responses and metrics are each formatted
 * into one line. Nothing is buffered or filtered here.
 */
package com.meituan.msi.log;

import android.util.Log;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/** Log of the bridge: messages, requests and responses go to logcat under the tag "MSI". */
public class MsiLog {
    public static final String TAG = "MSI";

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * Logs at the same error level as error(); no exception object is attached.
     */
    public static void logException(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * Failures go out at warning level, one step below error.
     */
    public static void logFailure(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static String stackTraceOf(Throwable t) {
        // A null throwable yields an empty string, so callers can append the result without a
        // check.
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static void logRequest(ApiRequest<?> request) {
        // A null request logs nothing.
        if (request != null) {
            Log.d(TAG, "request " + request.getScope() + "." + request.getName() + " source=" + request.getSource());
        }
    }

    public static void logResponse(ApiResponse<?> response) {
        if (response != null) {
            Log.d(TAG, "response " + response.toJson());
        }
    }

    public static void logError(ApiResponse<?> response) {
        if (response != null) {
            Log.e(TAG, "error " + response.toJson());
        }
    }

    /** A metric already sampled by the caller at sampleRate, logged with its tags. */
    public static void reportMetric(Map<String, Object> tags, ApiRequest<?> request, String key, double value, double sampleRate) {
        // No sampling happens here: every call is logged, and sampleRate is only printed.
        Log.i(TAG, "metric " + key + "=" + value + " rate=" + sampleRate + " tags=" + tags
                + (request != null ? " api=" + request.getName() : ""));
    }
}
