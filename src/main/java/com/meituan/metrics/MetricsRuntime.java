/*
 * Singleton holding how the current start began: its type, its intent, business tags and a metrics
 * provider. setStartIntent pushes the derived IntentState to every registered listener on the
 * caller's thread. The tags live in a concurrent map that getTags returns directly, so holders of
 * it see later additions. getInstance and instance return the same object.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runtime state of the metrics SDK: how the current start began. */
public class MetricsRuntime {
    private static final MetricsRuntime INSTANCE = new MetricsRuntime();

    /**
     * UNKNOWN until setStartType is called.
     */
    public enum StartType {
        UNKNOWN, PENDING, COLD, WARM
    }

    /** State of the intent the app is started with: PENDING once a pending intent names it. */
    public enum IntentState {
        UNKNOWN, PENDING
    }

    public interface IntentStateListener {
        void onIntentStateChanged(IntentState intentState);
    }

    private volatile StartType startType = StartType.UNKNOWN;
    private volatile Intent startIntent;
    private volatile MetricsProvider metricsProvider;
    /**
     * Copy-on-write lets setStartIntent iterate while other threads register listeners.
     */
    private final List<IntentStateListener> intentStateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> tags = new ConcurrentHashMap<>();

    public static MetricsRuntime getInstance() {
        return INSTANCE;
    }

    public static MetricsRuntime instance() {
        return INSTANCE;
    }

    public void setStartType(StartType type) {
        // null resets the type to UNKNOWN, so getStartType always has a name to format.
        startType = type == null ? StartType.UNKNOWN : type;
    }

    /** The intent the app was started with; the intent-state listeners are told. */
    public void setStartIntent(Intent intent) {
        startIntent = intent;
        // Any non-null intent gives PENDING and null gives UNKNOWN; listeners are told on every
        // call, even when the state is unchanged.
        IntentState state = intent == null ? IntentState.UNKNOWN : IntentState.PENDING;
        for (IntentStateListener listener : intentStateListeners) {
            listener.onIntentStateChanged(state);
        }
    }

    public Intent getCurrentIntent() {
        return startIntent;
    }

    public void registerIntentStateListener(IntentStateListener listener) {
        if (listener != null) {
            // Duplicates are not filtered, so a listener registered twice is told twice.
            intentStateListeners.add(listener);
        }
    }

    /** "unknown", "pending", "cold" or "warm". */
    public String getStartType(Context context) {
        // COLD becomes "cold"; Locale.US keeps the lowercasing the same in every device locale.
        return startType.name().toLowerCase(Locale.US);
    }

    /** The metrics module provider, null when none is set. */
    public MetricsProvider getMetricsProvider() {
        return metricsProvider;
    }

    /** Business tags, each kept as "bizTag-{biz}-{key}". */
    public void addTags(String biz, Map<String, ?> values) {
        if (biz == null || values == null) {
            return;
        }
        for (Map.Entry<String, ?> e : values.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                // biz "pay" with key "step" is stored as "bizTag-pay-step" and replaces any
                // earlier value under that key; null keys and values are skipped because
                // ConcurrentHashMap rejects null.
                tags.put("bizTag-" + biz + "-" + e.getKey(), e.getValue());
            }
        }
    }

    public Map<String, Object> getTags() {
        // The live map is returned, not a copy.
        return tags;
    }
}
