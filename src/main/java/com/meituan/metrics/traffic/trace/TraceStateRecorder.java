/*
 * A process-wide singleton keeps, for each TraceQuery, the last day string written for it in the
 * storage channel named by CHANNEL. init must run with a context before updateState or getState do
 * anything; until then, updates are dropped and reads return null. removeState is the only call
 * that initializes storage by itself, using the context it is given.
 */
package com.meituan.metrics.traffic.trace;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.LogUtils2;

/**
 * Remembers, per kind of traffic trace report, the day it was last brought up to date (storage
 * channel "metrics_traffic_trace_state"), so a report is not repeated after a restart.
 */
public class TraceStateRecorder {
    public static final String CHANNEL = "metrics_traffic_trace_state";

    /** Kinds of trace reports. */
    public enum TraceQuery {
        START("trace_start"), TEN_MIN("trace_ten_min"), BACKGROUND("trace_background"), PROCESS("trace_process");

        private final String key;

        TraceQuery(String key) {
            this.key = key;
        }

        /**
         * The storage key under which the day for this kind is kept.
         */
        public String getKey() {
            return key;
        }
    }

    private static final TraceStateRecorder INSTANCE = new TraceStateRecorder();
    private volatile CIPStorageCenter storage;

    public static TraceStateRecorder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            storage = CIPStorageCenter.instance(context, CHANNEL);
        }
    }

    /** Notes that a report kind is up to date for the day. */
    public void updateState(TraceQuery query, String day, String reason) {
        // storage is read once into a local, so a concurrent init cannot swap it between the check
        // and the write.
        CIPStorageCenter s = storage;
        if (s == null || query == null) {
            return;
        }
        s.setString(query.getKey(), day);
        LogUtils2.d("TraceStateRecorder", "update ", query.getKey(), "=", day, " by ", reason);
    }

    public String getState(TraceQuery query) {
        CIPStorageCenter s = storage;
        // Returns null when storage is not ready, the query is null, or nothing was stored for it.
        return s == null || query == null ? null : s.getString(query.getKey(), null);
    }

    /**
     * Takes a raw key string rather than a TraceQuery, so any key in the channel can be removed;
     * pass a TraceQuery's getKey to clear one kind.
     */
    public void removeState(Context context, String key, String reason) {
        if (storage == null) {
            init(context);
        }
        CIPStorageCenter s = storage;
        if (s != null && key != null) {
            s.remove(key);
            LogUtils2.d("TraceStateRecorder", "remove ", key, " by ", reason);
        }
    }
}
