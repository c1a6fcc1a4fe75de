/*
 * Decides per page key whether router metrics are kept, through one shared instance whose rates
 * can change at runtime.
 */
package com.meituan.android.common.weaver.impl;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/** Sampling of the router metrics: a rate per page key, else the default rate (1 = every page). */
public class RouterSampleConfig {
    private static final RouterSampleConfig INSTANCE = new RouterSampleConfig();

    public final Map<String, Double> pageRates = new ConcurrentHashMap<>();
    public volatile double defaultRate = 1;
    private final Random random = new Random();

    public static RouterSampleConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSampled(String pageKey) {
        Double rate = pageKey == null ? null : pageRates.get(pageKey);
        double r = rate == null ? defaultRate : rate;
        // Rates of 1 or more pass without drawing; otherwise a draw in [0,1) passes with chance r,
        // e.g. r = 0.2 keeps about one page in five, and r ≤ 0 never passes.
        return r >= 1 || random.nextDouble() < r;
    }
}
