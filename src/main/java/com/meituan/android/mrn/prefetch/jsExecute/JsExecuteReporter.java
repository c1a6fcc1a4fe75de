/*
 * Sends one monitor event per prefetch script run, tagged with its bundle, version and key, with
 * value 1 on success and 0 on failure.
 */
package com.meituan.android.mrn.prefetch.jsExecute;

import com.meituan.android.mrn.monitor.MonitorHelper;

/**
 * Reports prefetch script runs: whether one succeeded and, if not, why.
 */
public class JsExecuteReporter {

    /** Why a prefetch script run failed. */
    public enum JsExecuteStatus {
        RESOURCE_NOT_FOUND, JSON_OPERATE_FAIL
    }

    /**
     * Null names become empty tags; on failure the status tag is the enum name, or "null" when
     * status is null.
     */
    public static void report(boolean success, String bundleName, String bundleVersion, String jsExecuteKey, JsExecuteStatus status) {
        MonitorHelper.newInstance()
                .addTag("bundleName", bundleName == null ? "" : bundleName)
                .addTag("bundleVersion", bundleVersion == null ? "" : bundleVersion)
                .addTag("jsExecuteKey", jsExecuteKey == null ? "" : jsExecuteKey)
                .addTag("status", success ? "success" : String.valueOf(status))
                .sendValue("MRNJsExecuteSuccess", success ? 1f : 0f);
    }
}
