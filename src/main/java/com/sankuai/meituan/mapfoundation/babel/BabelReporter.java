/*
 * Flattens a BabelEvent into one field map and hands it to BabelLogger under the event's name.
 */
package com.sankuai.meituan.mapfoundation.babel;

import com.meituan.android.common.babel.BabelLogger;

import java.util.HashMap;
import java.util.Map;

/** Sends babel events through the app's BabelLogger, the event name as log type. */
public final class BabelReporter {
    private BabelReporter() {
    }

    public static void send(BabelEvent event) {
        // Events without a name are dropped, since the name is the log type.
        if (event == null || event.name == null) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        if (event.extras != null) {
            fields.putAll(event.extras);
        }
        // Written after the extras, so these four keys override extras entries of the same names.
        fields.put("category", event.category);
        fields.put("action", event.action);
        fields.put("token", event.token);
        fields.put("realtime", event.realtime);
        BabelLogger.log(event.name, fields);
    }
}
