/*
 * Key and value are fixed at construction, while tags starts empty and is filled by callers
 * through the public final map.
 */
package com.meituan.msc.common.report;

import java.util.HashMap;
import java.util.Map;

/** One reported metric: its key, value and tags. */
public class ReportEvent {
    public final String key;
    public final double value;
    public final Map<String, Object> tags = new HashMap<>();

    public ReportEvent(String key, double value) {
        this.key = key;
        this.value = value;
    }
}
