package com.meituan.metrics;

import android.content.Context;
import android.content.Intent;

import java.util.Locale;

/** Runtime state of the metrics SDK: how the current start began. */
public class MetricsRuntime {
    private static final MetricsRuntime INSTANCE = new MetricsRuntime();

    public enum StartType {
        UNKNOWN, PENDING, COLD, WARM
    }

    private volatile StartType startType = StartType.UNKNOWN;
    private volatile Intent startIntent;

    public static MetricsRuntime getInstance() {
        return INSTANCE;
    }

    public void setStartType(StartType type) {
        startType = type == null ? StartType.UNKNOWN : type;
    }

    /** The intent the app was started with. */
    public void setStartIntent(Intent intent) {
        startIntent = intent;
    }

    /** "unknown", "pending", "cold" or "warm". */
    public String getStartType(Context context) {
        return startType.name().toLowerCase(Locale.US);
    }
}
