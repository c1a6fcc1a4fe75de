/*
 * Builds flat field maps for QoS events and sends them to BabelLogger under the type "mtlive_qos".
 * Each map starts with the app facts from QosManager's info provider, then adds the record's tags,
 * then the caller's tags and extras. Later entries overwrite earlier keys of the same name.
 * reportStatistic does the same as report, and reportCustom adds a MTLIVE_CUSTOM_KEY field.
 */
package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.meituan.android.common.babel.BabelLogger;
import com.sankuai.meituan.mtliveqos.common.AppInfo2;
import com.sankuai.meituan.mtliveqos.statistic.StatisticRecord;

import java.util.HashMap;
import java.util.Map;

/** Sends QoS records and custom metrics, tagged with the app info provider's facts, to the Babel log. */
public class QosReporter {
    public static final String TYPE = "mtlive_qos";

    public static void report(Context context, StatisticRecord record, Map<String, String> tags, Map<String, String> extras) {
        Map<String, Object> fields = base(record);
        if (tags != null) fields.putAll(tags);
        if (extras != null) fields.putAll(extras);
        send(TYPE, fields);
    }

    public static void reportStatistic(Context context, StatisticRecord record, Map<String, String> tags, Map<String, String> extras) {
        report(context, record, tags, extras);
    }

    public static void reportCustom(Context context, Map<String, String> values, String key) {
        Map<String, Object> fields = base(null);
        if (values != null) fields.putAll(values);
        // Put last, so it overrides any MTLIVE_CUSTOM_KEY entry passed in values.
        fields.put("MTLIVE_CUSTOM_KEY", key);
        send(TYPE, fields);
    }

    private static Map<String, Object> base(StatisticRecord record) {
        Map<String, Object> fields = new HashMap<>();
        AppInfo2 info = QosManager.getInfoProvider();
        // Without a provider, e.g. before LiveCore.init has run, the app fields are left out.
        if (info != null) {
            fields.put("appName", info.getAppName());
            fields.put("appVersionCode", info.getAppVersionCode());
            fields.put("uuid", info.getUUID());
            fields.put("userId", info.getUserId());
        }
        if (record != null) fields.putAll(record.toTags());
        return fields;
    }

    private static void send(String type, Map<String, Object> fields) {
        // Echoes the fields to logcat in debug; the send happens either way.
        if (QosManager.debugEnabled) {
            android.util.Log.d("QosReporter", type + " " + fields);
        }
        BabelLogger.log(type, fields);
    }
}
