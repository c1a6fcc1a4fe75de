/*
 * Formats one statistics record as JSON text: the caller's result code, the current time and the
 * environment uuid, plus group, message id and type read from the message when one is given.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import org.json.JSONObject;

/** Builds the statistics line of one push message: result code (101 shown, 102 duplicate, 103 expired...), ids, channel, time, device. */
public final class StatisticsLogBuilder {
    private StatisticsLogBuilder() {
    }

    public static String build(Context context, int resultCode, JSONObject message) {
        JSONObject log = new JSONObject();
        // A failing put keeps the fields already added, and whatever JSON exists is still
        // returned.
        try {
            log.put("code", resultCode);
            log.put("time", System.currentTimeMillis());
            PushEnvironmentIdProvider env = PushContextHolder.getEnvironment();
            log.put("uuid", env == null ? "" : env.getUuid());
            if (message != null) {
                log.put("groupid", message.optString("groupid", ""));
                log.put("pushmsgid", message.optString("pushmsgid", ""));
                // Missing fields default to "" or 0; a null message gives only code, time and
                // uuid.
                log.put("type", message.optInt("type", 0));
            }
        } catch (Exception ignored) {
        }
        return log.toString();
    }
}
