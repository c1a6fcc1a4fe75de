/*
 * Process-wide state of the storage SDK: the application context, a debug flag and the active
 * config, which CIPSConfigRegistry.applyConfig replaces. Work is run on two lazily started
 * HandlerThreads, and metrics are logged through BabelLogger. The fields are volatile, so a swap
 * made on one thread is seen by the others.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/** Shared state of the storage SDK: app context, debug flag, config in force, worker threads, metric reports. */
public class CIPSRuntime {
    public static volatile Context context;
    public static volatile boolean debug;
    /**
     * Starts as the default config, so lookups work before any config arrives.
     */
    public static volatile StorageConfig configStore = new StorageConfig.DefaultConfig();
    public static final Executor executor = new Executor();

    /** Two workers: post runs on the storage thread, postBackground on a low-priority one. */
    public static class Executor {
        private Handler worker;
        private Handler background;

        /**
         * Synchronized lazy start: the thread is created on the first post and is never quit here,
         * so it lives for the rest of the process.
         */
        private synchronized Handler worker() {
            if (worker == null) {
                HandlerThread t = new HandlerThread("cips-worker");
                t.start();
                worker = new Handler(t.getLooper());
            }
            return worker;
        }

        private synchronized Handler background() {
            if (background == null) {
                // Background priority, so tasks posted here yield CPU to foreground threads.
                HandlerThread t = new HandlerThread("cips-background", Process.THREAD_PRIORITY_BACKGROUND);
                t.start();
                background = new Handler(t.getLooper());
            }
            return background;
        }

        public void post(Runnable r) {
            // Tasks on one worker run one at a time, in posting order.
            worker().post(r);
        }

        public void postBackground(Runnable r) {
            background().post(r);
        }
    }

    /** A storage metric: tag/subTag with a value and attributes, sent as a babel log. */
    public static void reportCustom(String tag, String subTag, long value, Map<String, Object> attributes,
                                    boolean generalChannel, String reportChannel, String details) {
        // Copies into a new map, so the caller's attributes are not changed. For example,
        // attributes {"size":3} with subTag "lru" are sent as {"size":3,"subTag":"lru"}. A
        // non-null subTag overrides an attribute named "subTag".
        Map<String, Object> fields = new HashMap<>();
        if (attributes != null) {
            fields.putAll(attributes);
        }
        if (subTag != null) {
            fields.put("subTag", subTag);
        }
        BabelLogger.log(new Log.Builder(details).tag(tag).value(value).optional(fields)
                .generalChannelStatus(generalChannel).reportChannel(reportChannel).build());
    }

    /**
     * Same as reportCustom, with the same arguments.
     */
    public static void report(String tag, String subTag, long value, Map<String, Object> attributes,
                              boolean generalChannel, String reportChannel, String details) {
        reportCustom(tag, subTag, value, attributes, generalChannel, reportChannel, details);
    }
}
