/*
 * Exposes one process-wide Tracer through two interfaces: PerfTracer for recording and
 * PerfCollector for reading and clearing. The static begin and end are shortcuts to the same
 * instance. Every recording method builds a PerfEvent and stores it through the synchronized add,
 * so the buffer is guarded by the Tracer's lock. Events are never reported automatically; callers
 * must call report themselves.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

/** The process's performance trace: events are kept (up to a limit) until cleared. */
public final class PerfTrace {
    private static final Tracer INSTANCE = new Tracer();

    private PerfTrace() {
    }

    public static PerfTracer getInstance() {
        return INSTANCE;
    }

    public static PerfCollector getCollector() {
        return INSTANCE;
    }

    public static PerfEvent begin(String name) {
        return INSTANCE.begin(name);
    }

    public static PerfEvent end(String name) {
        return INSTANCE.end(name);
    }

    private static final class Tracer implements PerfTracer, PerfCollector {
        /**
         * Buffer cap: once 2000 events are held, each new one evicts the oldest, so the list keeps
         * the most recent 2000.
         */
        private static final int MAX_EVENTS = 2000;
        private final List<PerfEvent> events = new ArrayList<>();

        private PerfEvent add(String name, String phase, long ts, long duration) {
            PerfEvent event = new PerfEvent(name, phase, ts, duration);
            add(event);
            return event;
        }

        @Override
        public PerfEvent begin(String name) {
            return add(name, "B", System.currentTimeMillis(), 0);
        }

        @Override
        public PerfEvent end(String name) {
            return add(name, "E", System.currentTimeMillis(), 0);
        }

        @Override
        public PerfEvent record(String name, long begin) {
            // The duration runs from the given start to now, e.g. begin 1000 and now 1250 give an
            // X event at 1000 lasting 250 ms.
            return add(name, "X", begin, System.currentTimeMillis() - begin);
        }

        @Override
        public PerfEvent complete(String name, long begin, long end) {
            // Both times come from the caller; an end earlier than begin gives a negative
            // duration.
            return add(name, "X", begin, end - begin);
        }

        @Override
        public PerfEvent instant(String name) {
            return add(name, "i", System.currentTimeMillis(), 0);
        }

        @Override
        public synchronized void add(PerfEvent trace) {
            // Eviction happens before insertion, so the size never exceeds MAX_EVENTS.
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(trace);
        }

        @Override
        public synchronized List<PerfEvent> getRecords() {
            // Returns a snapshot copy, so callers can iterate it while recording continues.
            return new ArrayList<>(events);
        }

        @Override
        public synchronized void clear() {
            events.clear();
        }
    }
}
