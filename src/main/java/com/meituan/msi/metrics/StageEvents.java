/*
 * Static fan-out of cross-container call events. Listeners register with addListener, and report
 * hands each Event to every current listener, synchronously on the caller's thread. An Event is
 * built with chained setters that each return the same instance.
 */
package com.meituan.msi.metrics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stage events of bridge calls across containers (e.g. an MRN page calling a Titans API), handed to listeners. */
public class StageEvents {
    /**
     * Copy-on-write, so report iterates a snapshot. A listener may therefore add or remove
     * listeners during delivery without a ConcurrentModificationException.
     */
    private static final List<StageEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    /** Containers an event can come from or go to. */
    public enum Container {
        MRN,
        TITANS,
        MSC,
        MSI
    }

    /** One event: the API, target container, source and tags. */
    public static class Event {
        public String apiName;
        public Container target;
        public String source;
        public final Map<String, String> tags = new HashMap<>();
        /**
         * Stamped when the Event object is created, not when it is reported.
         */
        public final long time = System.currentTimeMillis();

        public Event apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Event target(Container target) {
            this.target = target;
            return this;
        }

        public Event source(String source) {
            this.source = source;
            return this;
        }

        public Event tag(String key, String value) {
            tags.put(key, value);
            return this;
        }
    }

    public static void addListener(StageEventListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(StageEventListener listener) {
        LISTENERS.remove(listener);
    }

    public static void report(Event event) {
        // An exception from one listener propagates out of report, and the remaining listeners are
        // skipped.
        for (StageEventListener listener : LISTENERS) {
            listener.onStageEvent(event);
        }
    }
}
