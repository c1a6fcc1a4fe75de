/*
 * Keeps listeners keyed by the class they registered under. Events passed to post go to the
 * listeners registered under Subscriber, one at a time, on a single daemon worker thread and in
 * posting order. Reporter forwards to post on the lazily created shared instance, and Tracer wraps
 * android.os.Trace sections. A subscriber sees an event if it is registered by the time the worker
 * runs that event's task.
 */
package com.meituan.android.common.weaver.interfaces;

import android.os.Trace;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Weaver's event hub: listeners register under their listener type; posted events go, in order on one worker thread, to registered {@link Subscriber}s. */
public class EventCenter {
    /** The installed center; null until first used. */
    public static volatile EventCenter instance;
    /**
     * Static, so every EventCenter instance and every caller share one Tracer and one Reporter.
     */
    private static final Tracer TRACER = new Tracer();
    private static final Reporter REPORTER = new Reporter();

    /**
     * Each type maps to a copy-on-write list, so delivery can iterate while other threads register
     * or unregister.
     */
    private final ConcurrentHashMap<Class<?>, List<Object>> listeners = new ConcurrentHashMap<>();
    /**
     * One thread keeps events in posting order, and as a daemon it does not keep the process
     * alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "weaver-event-center");
        t.setDaemon(true);
        return t;
    });

    /**
     * Double-checked locking on the volatile field: the unsynchronized read is the fast path, and
     * the second read under the lock stops two threads from each creating a center.
     */
    public static EventCenter getInstance() {
        EventCenter center = instance;
        if (center == null) {
            synchronized (EventCenter.class) {
                center = instance;
                if (center == null) {
                    center = new EventCenter();
                    instance = center;
                }
            }
        }
        return center;
    }

    public static Tracer getTracer() {
        return TRACER;
    }

    public static Reporter getReporter() {
        return REPORTER;
    }

    public <T> void register(T listener, Class<? super T> type) {
        if (listener == null || type == null) {
            return;
        }
        List<Object> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // Two threads may race to create the list. putIfAbsent keeps the first one stored and
            // the loser adopts it, so no registration is lost.
            List<Object> old = listeners.putIfAbsent(type, list);
            if (old != null) {
                list = old;
            }
        }
        // Skips a listener already in the list (compared with equals), so registering twice does
        // not deliver an event twice.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(Object listener, Class<?> type) {
        if (listener == null || type == null) {
            return;
        }
        List<Object> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The listeners registered under {@code type}. */
    public <T> List<T> getListeners(Class<T> type) {
        // Returns a new list on each call, so callers can change it without touching the
        // registrations.
        List<T> result = new ArrayList<>();
        List<Object> list = listeners.get(type);
        if (list != null) {
            for (Object o : list) {
                result.add(type.cast(o));
            }
        }
        return result;
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // Subscribers are looked up when the task runs, not when post is called.
        worker.execute(() -> {
            for (Subscriber s : getListeners(Subscriber.class)) {
                try {
                    s.onEvent(event);
                } catch (Throwable ignored) {
                    // one failing subscriber must not stop the others
                }
            }
        });
    }

    /** Receives every posted event. */
    public interface Subscriber {
        void onEvent(Object event);
    }

    /** Hands indicators (page step/FFP events) to the center's subscribers. */
    public static class Reporter {
        public void report(Object indicator) {
            getInstance().post(indicator);
        }
    }

    /** Systrace sections around weaver's own work. */
    public static class Tracer {
        public void begin(String name) {
            Trace.beginSection(name);
        }

        public void end() {
            Trace.endSection();
        }

        public void beginSection(String name) {
            Trace.beginSection(name);
        }

        public void endSection() {
            Trace.endSection();
        }

        /** A section that may end on another thread; the name pairs begin and end. */
        public void asyncBeginSection(String name) {
            // The name's hashCode is the cookie, so two overlapping async sections with the same
            // name cannot be told apart.
            Trace.beginAsyncSection(name, name.hashCode());
        }

        public void asyncEndSection(String name) {
            Trace.endAsyncSection(name, name.hashCode());
        }

        /** A point in the trace: an empty section with the given name. */
        public void mark(String name) {
            Trace.beginSection(name);
            Trace.endSection();
        }
    }
}
