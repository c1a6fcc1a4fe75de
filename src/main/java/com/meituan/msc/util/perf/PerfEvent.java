/*
 * Stores one timing record whose core fields are fixed at construction; only the args map can
 * change afterwards. arg and report return the event itself, so calls can be chained, e.g.
 * begin("x").arg("k", 1).report().
 */
package com.meituan.msc.util.perf;

import com.meituan.msc.modules.reporter.MSCLogger;

/** One trace event: a name, a phase (B begin, E end, X complete, i instant) and its times. */
public class PerfEvent {
    public final String name;
    public final String phase;
    public final long timestamp;
    public final long duration;
    /**
     * Insertion-ordered, so args keep the order they were added; a repeated key overwrites its
     * value in place.
     */
    public final java.util.Map<String, Object> args = new java.util.LinkedHashMap<>();

    public PerfEvent(String name, String phase, long timestamp, long duration) {
        this.name = name;
        this.phase = phase;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    public PerfEvent arg(String key, Object value) {
        args.put(key, value);
        return this;
    }

    /** Writes the event to the container log. */
    public PerfEvent report() {
        // Only phase, name, timestamp and duration are logged; args are not written.
        MSCLogger.debug("PerfTrace", phase, name, timestamp, duration);
        return this;
    }

    @Override
    public String toString() {
        return "PerfEvent{" + phase + " " + name + " @" + timestamp + " +" + duration + "}";
    }
}
