/*
 * Turns SDK telemetry into output: log lines go to MapLogger, while metrics and events become
 * field maps logged to BabelLogger under fixed type names. Metric records carry cid plus their
 * tags and values; events carry channel, page, bid and cid on top of their extras.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.android.common.babel.BabelLogger;
import com.sankuai.meituan.mapfoundation.logcenter.MapLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Collects the map/location SDKs' logs, metrics and events: logs to MapLogger, the rest to BabelLogger. */
public final class DataCollector {
    public static final String TYPE_METRICS = "mtmap_metrics";
    public static final String TYPE_EVENT = "mtmap_event";
    public static final String TYPE_CLICK = "mtmap_click";

    /**
     * Shared by sendSampledMetrics for its sampling draw.
     */
    private static final Random RANDOM = new Random();

    private DataCollector() {
    }

    /** The activity class name behind the context, "" when it is no activity. */
    public static String getPageName(Context context) {
        Context c = context;
        // Walks the wrapper chain until an Activity appears; a null or non-wrapper context ends
        // the walk with an empty string.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c.getClass().getName();
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (base == c) {
                break;
            }
            c = base;
        }
        return "";
    }

    /** The simple name of a page's class name; "" for null. */
    public static String formatPageName(String pageName) {
        if (pageName == null) {
            return "";
        }
        int dot = pageName.lastIndexOf('.');
        // Example: "a.b.MainActivity" becomes "MainActivity"; a name without dots is returned
        // whole.
        return dot >= 0 ? pageName.substring(dot + 1) : pageName;
    }

    public static void log(int level, Class<?> source, String tag, String msg) {
        // Example: source Foo, tag "init" and msg "ok" give "[Foo] init ok"; a null source gives
        // "[] init ok".
        MapLogger.log(level, "[" + (source == null ? "" : source.getSimpleName()) + "] " + tag + " " + msg);
    }

    public static void sendMetrics(int cid, DataRecord record) {
        if (record == null) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        // Put first, so a tag or value named cid replaces it; values likewise override tags of the
        // same name.
        fields.put("cid", cid);
        if (record.tags != null) {
            fields.putAll(record.tags);
        }
        if (record.values != null) {
            fields.putAll(record.values);
        }
        BabelLogger.log(TYPE_METRICS, fields);
    }

    /** Sends the record with probability sampleRate (0..1). */
    public static void sendSampledMetrics(int cid, DataRecord record, double sampleRate) {
        // nextDouble lies in [0, 1): a rate of 0.1 sends about one record in ten, 1 or more always
        // sends, 0 or less never sends.
        if (sampleRate < 1 && RANDOM.nextDouble() >= sampleRate) {
            return;
        }
        sendMetrics(cid, record);
    }

    public static void report(int appId, RaptorData data) {
        // The app id becomes the record's cid field.
        sendMetrics(appId, data);
    }

    public static void sendEvent(DataEvent event) {
        send(TYPE_EVENT, event);
    }

    public static void sendClickEvent(DataEvent event) {
        send(TYPE_CLICK, event);
    }

    private static void send(String type, DataEvent event) {
        if (event == null) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        if (event.extras != null) {
            fields.putAll(event.extras);
        }
        // Written after the extras, so these keys win over extras of the same names; null values
        // are stored as null.
        fields.put("channel", event.channel);
        fields.put("page", event.page);
        fields.put("bid", event.bid);
        fields.put("cid", event.cid);
        BabelLogger.log(type, fields);
    }
}
