/*
 * Merges tags and values into one field map and logs it with BabelLogger under the fixed type, so
 * every indicator shares one event type.
 */
package com.meituan.ai.speech.base.log;

import android.content.Context;

import com.meituan.android.common.babel.BabelLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sends a custom indicator (named values with tags) of the speech SDK to the Babel monitor. */
public class CatMonitor {
    public static final String TYPE = "speech_custom_indicator";

    public static void uploadCustomIndicator(Context context, Map<String, List<Float>> values, Map<String, String> tags) {
        Map<String, Object> fields = new HashMap<>();
        if (tags != null) {
            fields.putAll(tags);
        }
        if (values != null) {
            // Values are put after tags, so a value whose key equals a tag key replaces that tag;
            // a null map is skipped.
            fields.putAll(values);
        }
        BabelLogger.log(TYPE, fields);
    }
}
