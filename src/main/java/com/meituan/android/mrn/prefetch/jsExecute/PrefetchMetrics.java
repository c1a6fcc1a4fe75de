/*
 * Sends the phase costs of one prefetch script run in a single monitor event, tagged with the
 * run's bundle, version and key.
 */
package com.meituan.android.mrn.prefetch.jsExecute;

import com.meituan.android.mrn.monitor.MonitorHelper;

import java.util.Map;

/**
 * Reports the per-phase costs (ms) of a prefetch script run.
 */
public class PrefetchMetrics {

    /** The phases of a run, reported under these names. */
    public enum PrefetchMetricKey {
        FETCH_HORN_AND_INJECT, INJECT_RESPONSE_DATA, EXEC_BUNDLE_JS_FILE, TOTAL_COST
    }

    /**
     * Null names become empty tags; the costs map goes to sendValues as given and is neither read
     * nor copied here.
     */
    public static void report(String bundleName, String bundleVersion, String jsExecuteKey, Map<String, Float> costs) {
        MonitorHelper.newInstance()
                .addTag("bundleName", bundleName == null ? "" : bundleName)
                .addTag("bundleVersion", bundleVersion == null ? "" : bundleVersion)
                .addTag("jsExecuteKey", jsExecuteKey == null ? "" : jsExecuteKey)
                .sendValues(costs);
    }
}
