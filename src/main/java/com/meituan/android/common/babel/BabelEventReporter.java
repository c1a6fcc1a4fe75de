/*
 * Turns one metric event into a babel Log and queues it with BabelLogger, so it goes out with the
 * next delayed batch rather than at once.
 */
package com.meituan.android.common.babel;

import com.meituan.android.common.kitefly.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A metric event (tag and value for a business) sent through babel: details become the log text, tags and extras its fields. */
public class BabelEventReporter {
    public static void reportEvent(String reportChannel, String bizId, String tag, double value,
                                   Map<String, Object> details, Map<String, Object> extras, Map<String, Object> tags) {
        // Extras go in first, then tags, then bizId, so the later source wins on a shared key. If
        // extras and tags both hold "page", the tag's value is sent.
        Map<String, Object> fields = new HashMap<>();
        if (extras != null) {
            fields.putAll(extras);
        }
        if (tags != null) {
            fields.putAll(tags);
        }
        if (bizId != null) {
            fields.put("bizId", bizId);
        }
        String text = details == null ? "" : new JSONObject(details).toString();
        BabelLogger.log(new Log.Builder(text).tag(tag).value(value).optional(fields).reportChannel(reportChannel).build());
    }
}
