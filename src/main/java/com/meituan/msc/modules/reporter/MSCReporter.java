/*
 * Builds metrics with record, which copies the reporter's common tags into a new Event. The caller
 * adds tags and a value and calls send, which logs one line and appends it to a process-wide list
 * of recent lines. The common tags are guarded by their map's lock, the shared list by its own.
 */
package com.meituan.msc.modules.reporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Container metrics: record(key).tag(..).value(..).send() writes one metric, with this reporter's
 * common tags, to the container log and keeps the last ones for inspection.
 */
public class MSCReporter {
    private static final int MAX_KEPT = 500;
    /**
     * Shared by all reporters. Once it holds 500 lines, the oldest is dropped before each new one
     * is added, so getSentRecords returns at most 500.
     */
    private static final List<String> SENT = new ArrayList<>();

    private final Map<String, Object> commonTags = new LinkedHashMap<>();

    public void addCommonTag(String key, Object value) {
        synchronized (commonTags) {
            commonTags.put(key, value);
        }
    }

    /**
     * Tags are snapshotted here, so a common tag added later does not reach events already
     * recorded.
     */
    public Event record(String key) {
        Event event = new Event(key);
        synchronized (commonTags) {
            event.tags.putAll(commonTags);
        }
        return event;
    }

    public static List<String> getSentRecords() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** One metric being built. */
    public static class Event {
        public final String key;
        public final Map<String, Object> tags = new LinkedHashMap<>();
        public Number value;

        Event(String key) {
            this.key = key;
        }

        /**
         * Replaces a common tag of the same name, since both live in the same map.
         */
        public Event tag(String name, Object v) {
            tags.put(name, v);
            return this;
        }

        public Event tags(Map<String, ?> more) {
            if (more != null) {
                tags.putAll(more);
            }
            return this;
        }

        public Event value(Number v) {
            this.value = v;
            return this;
        }

        /** Sends at once instead of with the next batch; here every metric is written at once. */
        public void sendRealTime() {
            send();
        }

        public void send() {
            // Common tags come first in the printed map, then event tags in insertion order. E.g.
            // key "load", value 20 and tag runtimeId=3 print as "load=20 {runtimeId=3}"; with no
            // value set it prints "load=null ...".
            String line = key + "=" + value + " " + tags;
            MSCLogger.info("MSCReporter", line);
            synchronized (SENT) {
                if (SENT.size() >= MAX_KEPT) {
                    SENT.remove(0);
                }
                SENT.add(line);
            }
        }
    }
}
