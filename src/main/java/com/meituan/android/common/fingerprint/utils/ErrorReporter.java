/*
 * Queues a babel log tagged "owl_android_error" with the error's message as text and its class
 * name as a field. A null throwable is ignored, and a null message becomes the text "null".
 */
package com.meituan.android.common.fingerprint.utils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/** Reports an error met while collecting the fingerprint. */
public class ErrorReporter {
    public static void report(Throwable t) {
        if (t == null) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("error", t.getClass().getName());
        BabelLogger.log(new Log.Builder(String.valueOf(t.getMessage())).tag("owl_android_error").optional(attributes).build());
    }
}
