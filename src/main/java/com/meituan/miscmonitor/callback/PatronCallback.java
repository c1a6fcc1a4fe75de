package com.meituan.miscmonitor.callback;

import com.meituan.metrics.MetricsConfig;

/** The configuration the native memory guard (Patron) is started with: switch, library matcher and JSON options. */
public abstract class PatronCallback implements MetricsConfig {
}
