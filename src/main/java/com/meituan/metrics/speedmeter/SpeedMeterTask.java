/*
 * Records named steps of a task as offsets from its base time and reports them once through
 * Metrics as one map of fields. Steps are kept in insertion order under a lock, and each name
 * keeps its first offset. cancel stops both further steps and the report. The factory methods
 * choose the page or custom type and the base time.
 */
package com.meituan.metrics.speedmeter;

import android.app.Activity;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One timed task (a page, a custom task): steps are noted as milliseconds since the task's base time,
 * and report sends them with the tags as one custom metric; a cancelled task reports nothing. Times
 * not given are read from the elapsed-time clock (TimeUtil.elapsedTimeMillis); given times must be
 * on the same clock as the base time.
 */
public class SpeedMeterTask {
    public static final String TYPE_PAGE = "page";
    public static final String TYPE_CUSTOM = "custom";

    public final String name;
    public final String type;
    public final long baseTime;
    /**
     * Insertion-ordered, so the report lists steps in the order they were first recorded; guarded
     * by its own monitor.
     */
    private final Map<String, Long> steps = new LinkedHashMap<>();
    private volatile boolean cancelled;
    private volatile boolean reported;

    SpeedMeterTask(String name, String type, long baseTime) {
        this.name = name;
        this.type = type;
        this.baseTime = baseTime;
    }

    /** A page task named after the activity, timed from now. */
    public static SpeedMeterTask create(Activity activity) {
        return createPage(activity, TimeUtil.elapsedTimeMillis());
    }

    /** A custom task timed from now. */
    public static SpeedMeterTask create(String name) {
        return createCustom(name, TimeUtil.elapsedTimeMillis());
    }

    /** A custom task timed from the given time (ms). */
    public static SpeedMeterTask create(String name, long baseTime) {
        return createCustom(name, baseTime);
    }

    public static SpeedMeterTask createCustom(String name, long baseTime) {
        return new SpeedMeterTask(name, TYPE_CUSTOM, baseTime);
    }

    public static SpeedMeterTask createPage(Activity activity, long baseTime) {
        // A null activity gives an empty name instead of an exception.
        String name = activity == null ? "" : activity.getClass().getName();
        return new SpeedMeterTask(name, TYPE_PAGE, baseTime);
    }

    /** Notes a step at the current time. */
    public SpeedMeterTask recordStep(String step) {
        return recordStep(step, TimeUtil.elapsedTimeMillis());
    }

    /** Notes a step at the given time (ms); the first time of a step is kept. */
    public SpeedMeterTask recordStep(String step, long timeMillis) {
        // Null steps and steps after cancel are ignored; the chain still returns this.
        if (step == null || cancelled) {
            return this;
        }
        synchronized (steps) {
            if (!steps.containsKey(step)) {
                // Stored as an offset: a base of 1000 and a time of 1350 store 350. A time before
                // the base gives a negative offset.
                steps.put(step, timeMillis - baseTime);
            }
        }
        return this;
    }

    public SpeedMeterTask markEvent(String event) {
        return recordStep(event);
    }

    public SpeedMeterTask markEvent(String event, long timeMillis) {
        return recordStep(event, timeMillis);
    }

    public Map<String, Long> getSteps() {
        synchronized (steps) {
            // A copy taken under the lock, so callers and report never iterate the live map.
            return new LinkedHashMap<>(steps);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public void report(Map<String, Object> tags) {
        report(tags, null);
    }

    /** Sends the steps, the tags and the raw text once; nothing after cancel or a first report. */
    public void report(Map<String, Object> tags, String raw) {
        if (cancelled || reported) {
            return;
        }
        // Set before the fields are built, so a second report call returns early.
        reported = true;
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("speedTask", name);
        fields.put("speedType", type);
        if (tags != null) {
            fields.putAll(tags);
        }
        // Keys go in the order name, type, tags, steps, raw. A later key with the same name
        // replaces the earlier value, so a step named like a tag overwrites that tag.
        fields.putAll(getSteps());
        if (raw != null) {
            fields.put("raw", raw);
        }
        Metrics.getInstance().report(fields);
    }
}
