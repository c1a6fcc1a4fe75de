package com.meituan.metrics.common;

/** Constants of the metrics monitors. */
public class MetricsConstants {
    /** Prefix of the pages marked by hand (onManualStart/onManualEnd). */
    public static final String MANUAL_PREFIX = "manual_";
}
