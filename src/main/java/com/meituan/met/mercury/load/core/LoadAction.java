/*
 * Process-wide report switches held in static fields.
 */
package com.meituan.met.mercury.load.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Report switches of the loader: whether meta-info traces are on, and the sample rate (percent) per report tag. */
public class LoadAction {
    public static volatile boolean metaInfoTraceEnabled;
    private static final Map<String, Double> SAMPLE_RATES = new ConcurrentHashMap<>();

    public static void setSampleRate(String tag, double percent) {
        SAMPLE_RATES.put(tag, percent);
    }

    public static double getSampleRate(String tag) {
        Double rate = tag == null ? null : SAMPLE_RATES.get(tag);
        // A tag that was never set, or a null tag, reads as a rate of 0 percent.
        return rate == null ? 0 : rate;
    }
}
