/*
 * Builds one flat field map per recognition event and logs it through BabelLogger under the single
 * type asr_event. Every event method starts from base, which stamps the event name, the app key
 * and, when known, the session id, and then adds its own fields. The event field is what separates
 * start, result, stop, fail, autoStop and registerAuth records. The class holds no state of its
 * own.
 */
package com.meituan.ai.speech.sdk.utils;

import com.meituan.ai.speech.base.sdk.AsrConfig;
import com.meituan.android.common.babel.BabelLogger;

import java.util.HashMap;
import java.util.Map;

/** Analytics events of a recognition session (start, results, stop, failures), sent to the Babel monitor. */
public class AsrLingxiReport {
    public static final String TYPE = "asr_event";

    public static void startEventReport(String appKey, boolean isSentence, String sessionId, AsrConfig config, boolean isQuicFallbackRetry) {
        Map<String, Object> fields = base("start", appKey, sessionId);
        fields.put("isSentence", isSentence);
        fields.put("isQuicFallbackRetry", isQuicFallbackRetry);
        // Without a config, the start record leaves out audioFormat, rate and netChannel instead
        // of writing default values.
        if (config != null) {
            fields.put("audioFormat", config.getAudioFormat().getValue());
            fields.put("rate", config.getRate());
            fields.put("netChannel", config.getNetChannel());
        }
        BabelLogger.log(TYPE, fields);
    }

    public static void receiveResultEventReport(String appKey, String sessionId, int resIndex, int packetIndex, int packetTotal,
                                                int speechTime, String text, String audioFormat) {
        Map<String, Object> fields = base("result", appKey, sessionId);
        fields.put("resIndex", resIndex);
        fields.put("packetIndex", packetIndex);
        fields.put("packetTotal", packetTotal);
        fields.put("speechTime", speechTime);
        // Only the length of the text is reported, never the text itself, and a null text counts
        // as 0.
        fields.put("textLength", text == null ? 0 : text.length());
        fields.put("audioFormat", audioFormat);
        BabelLogger.log(TYPE, fields);
    }

    public static void stopEventReport(String appKey, String sessionId, boolean isSuccess, String audioFormat) {
        Map<String, Object> fields = base("stop", appKey, sessionId);
        fields.put("success", isSuccess);
        fields.put("audioFormat", audioFormat);
        BabelLogger.log(TYPE, fields);
    }

    public static void failEventReport(String appKey, String sessionId, int code, String message, String audioFormat) {
        Map<String, Object> fields = base("fail", appKey, sessionId);
        fields.put("code", code);
        fields.put("message", message);
        fields.put("audioFormat", audioFormat);
        BabelLogger.log(TYPE, fields);
    }

    public static void autoStopAfterOvertimeEventReport(String appKey, String sessionId, String audioFormat) {
        Map<String, Object> fields = base("autoStop", appKey, sessionId);
        fields.put("audioFormat", audioFormat);
        BabelLogger.log(TYPE, fields);
    }

    public static void registerAuthEventReport(String appKey, String secretKey) {
        Map<String, Object> fields = base("registerAuth", appKey, null);
        // Only whether a secret key was given is logged, never the key itself, and both null and
        // empty give false.
        fields.put("hasSecretKey", secretKey != null && secretKey.length() > 0);
        BabelLogger.log(TYPE, fields);
    }

    /**
     * Because a HashMap is used, the order of fields is not fixed. A null sessionId leaves the key
     * out entirely, as happens for registerAuth.
     */
    private static Map<String, Object> base(String event, String appKey, String sessionId) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("event", event);
        fields.put("appKey", appKey);
        if (sessionId != null) {
            fields.put("sessionId", sessionId);
        }
        return fields;
    }
}
