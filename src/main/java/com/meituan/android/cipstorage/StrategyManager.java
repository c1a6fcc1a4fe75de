/*
 * A process-wide registry of clean-strategy reporters keyed by framework name; a later
 * registration for the same name replaces the earlier one.
 */
package com.meituan.android.cipstorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The clean-strategy reporters frameworks registered, by framework name ("msc", "mrn"...). */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();
    private final Map<String, CleanStrategyReporter> reporters = new ConcurrentHashMap<>();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public void registerReporter(String framework, CleanStrategyReporter reporter) {
        // The null checks matter because ConcurrentHashMap rejects null keys and values with an
        // exception.
        if (framework != null && reporter != null) {
            reporters.put(framework, reporter);
        }
    }

    public CleanStrategyReporter getReporter(String framework) {
        // get(null) would also throw, so a null name returns null instead.
        return framework == null ? null : reporters.get(framework);
    }
}
