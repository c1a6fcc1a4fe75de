/*
 * Plain mutable counters with no locking; nothing here keeps total in step with the other fields.
 */
package com.meituan.metrics.util;

/** Traffic totals (bytes) by direction, network and app state. */
public class MetricsStats {
    public long rxBytes;
    public long txBytes;
    public long rxBgMobileBytes;
    public long txBgMobileBytes;
    public long mobileBytes;
    public long wifiBytes;
    public long foregroundBytes;
    public long backgroundBytes;
    public long total;
}
