/*
 * Serializes a map to JSON and sends it through BabelLogger as one log entry, tagged with tag,
 * carrying status as its value and with general channel status on.
 */
package com.sankuai.android.share.util;

import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.Map;

public class ShareReporter {

    public static void reportLog(String tag, long status, Map<String, Object> map) {
        String msg = null;
        try {
            // A serialization failure is ignored, and the log is still sent with a null message.
            msg = new Gson().toJson(map);
        } catch (Exception ignored) {
        }
        Log.Builder builder = new Log.Builder(msg)
                .tag(tag)
                .value(status)
                .generalChannelStatus(true);
        BabelLogger.log(builder.build());
    }
}
