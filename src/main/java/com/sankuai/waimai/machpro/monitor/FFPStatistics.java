/*
 * Sums durations per name in insertion order; every method locks the object, and recordApiCost
 * does the same as record.
 */
package com.sankuai.waimai.machpro.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Time spent in bridge APIs while a page draws its first screen, summed by name.
 */
public class FFPStatistics {
    private final Map<String, Long> costs = new LinkedHashMap<>();

    public synchronized void recordApiCost(String name, long cost) {
        record(name, cost);
    }

    public synchronized void record(String name, long cost) {
        Long old = costs.get(name);
        // A first entry starts from 0, e.g. record("a", 3) then record("a", 4) leaves a = 7.
        costs.put(name, (old == null ? 0L : old) + cost);
    }

    public synchronized Map<String, Long> getCosts() {
        return new LinkedHashMap<>(costs);
    }
}
