/*
 * Singleton that copies the caller's fields, adds the measured value under "value", and logs the
 * result under the given tag through BabelLogger.
 */
package com.meituan.met.mercury.load.report;

import com.meituan.android.common.babel.BabelLogger;

import java.util.HashMap;
import java.util.Map;

/** Sends the loader's timing reports (tag, value, fields) to the Babel monitor. */
public class DnsResult {
    private static final DnsResult INSTANCE = new DnsResult();

    public static DnsResult getInstance() {
        return INSTANCE;
    }

    public void report(String tag, long value, Map<String, Object> values) {
        // The copy leaves the caller's map untouched; a "value" key already present in it is
        // overwritten by the next line.
        Map<String, Object> fields = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        fields.put("value", value);
        BabelLogger.log(tag, fields);
    }
}
