/*
 * Writes a map of QoS values to Logan as one JSON string, with type 40 and the given tag; a null
 * map writes nothing.
 */
package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.dianping.networklog.Logan;

import org.json.JSONObject;

import java.util.Map;

/** Writes a QoS log entry as JSON to Logan (type 40) under the given tag. */
public class QosLogger {
    public static void log(Context context, Map<String, String> values, String tag) {
        if (values == null) {
            return;
        }
        Logan.w(new JSONObject(values).toString(), 40, new String[]{tag});
    }
}
