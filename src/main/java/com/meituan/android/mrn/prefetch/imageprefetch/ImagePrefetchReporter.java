/*
 * Reports image prefetch outcomes as metrics. Each report uses a fresh MonitorHelper tagged with
 * the bundle, its version, the prefetch key and whether JS returned a result, so tags never carry
 * over between reports.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import com.meituan.android.mrn.monitor.MonitorHelper;

/**
 * Reports image prefetch runs: whether one succeeded and why not, and how long it took.
 */
public final class ImagePrefetchReporter {

    /** Why an image prefetch run ended the way it did. */
    public enum ReportReason {
        SUCCESS, CONFIG_INVALID, CONFIG_PROCESS_ERROR, FILE_EMPTY, PROCESS_EXCEPTION
    }

    private ImagePrefetchReporter() {
    }

    /**
     * Null tag values become the empty string. hasResult is "true" or "false" depending on whether
     * jsExecuteResult is null; the result's content is never sent.
     */
    private static MonitorHelper tagged(String bundleName, String version, String key, String jsExecuteResult) {
        return MonitorHelper.newInstance()
                .addTag("bundleName", bundleName == null ? "" : bundleName)
                .addTag("bundleVersion", version == null ? "" : version)
                .addTag("imagePrefetchKey", key == null ? "" : key)
                .addTag("hasResult", String.valueOf(jsExecuteResult != null));
    }

    public static void report(boolean success, String bundleName, String version, String key, String jsExecuteResult, ReportReason reason) {
        // On success the reason tag is always SUCCESS, whatever reason was passed, and a failure
        // with a null reason is tagged "null". The metric value is 1 for success and 0 otherwise.
        tagged(bundleName, version, key, jsExecuteResult)
                .addTag("reason", String.valueOf(success ? ReportReason.SUCCESS : reason))
                .sendValue("MRNImagePrefetchSuccess", success ? 1f : 0f);
    }

    public static void reportTotalCost(long totalCost, String bundleName, String version, String key, String jsExecuteResult) {
        // sendValue takes a float, so the long cost is widened; a cost above 2^24 loses precision.
        tagged(bundleName, version, key, jsExecuteResult).sendValue("MRNImagePrefetchTotalCost", totalCost);
    }

    public static void reportExecuteCost(long executeCost, String bundleName, String version, String key, String jsExecuteResult) {
        tagged(bundleName, version, key, jsExecuteResult).sendValue("MRNImagePrefetchExecuteCost", executeCost);
    }
}
