/*
 * Plain holder of a metric key, its float values and its tags; the tag map starts empty, not null.
 */
package com.dianping.monitor.metric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One metric: a key, its values and tags. */
public class Metric {
    public String key;
    public List<Float> values;
    public Map<String, String> tags = new HashMap<>();
}
