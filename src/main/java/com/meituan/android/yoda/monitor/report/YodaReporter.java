/*
 * Formats a metric into one line, such as pay code=200 value=1 data={}, and sends it through
 * YodaLogger with upload on.
 */
package com.meituan.android.yoda.monitor.report;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.monitor.log.YodaLogger;

/** Reports one verification metric (key, status code, value) with its data to the uploaded log. */
public class YodaReporter {
    public static void report(String key, int code, int value, JsonObject data) {
        YodaLogger.log("Reporter", key + " code=" + code + " value=" + value + " data=" + data, true);
    }
}
