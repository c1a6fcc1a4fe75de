/*
 * Two callbacks for a page's first-screen measurement: ffpStart with the start timestamp, then
 * ffpMatch with the report time, the timestamp and the measured values.
 */
package com.meituan.metrics;

import java.util.Map;

/** Told when a page's first-screen (FFP) measurement starts and when it matched, with the values measured. */
public interface FFPProvider {
    void ffpStart(long timestamp);

    void ffpMatch(long reportTime, long timestamp, Map<String, Object> values);
}
