/*
 * Callback contract for reporting statistics events and errors, each with JSON options.
 */
package com.meituan.android.mrn.module.utils;

import org.json.JSONObject;

public interface MrnStatLogger {
    void onEvent(JSONObject options);

    void onError(String message, Throwable error, JSONObject options);
}
