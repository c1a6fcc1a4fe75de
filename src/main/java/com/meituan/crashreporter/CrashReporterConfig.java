/*
 * Base class with defaults that apps subclass and override. By default the strings are empty,
 * there is no result listener and no crash callback, and the report endpoint is fixed.
 * CrashReporter calls these getters on the crashing thread and on the upload thread.
 */
package com.meituan.crashreporter;

import com.meituan.crashreporter.crash.CrashCallback;
import com.meituan.snare.ResultListener;

/** What the crash reporter asks the app (task "crash.init"). */
public class CrashReporterConfig {
    public String getAppName() {
        return "";
    }

    public String getProcessName() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    /** A tag the app adds to every report. */
    public String getCustomTag() {
        return "";
    }

    public ResultListener getResultListener() {
        // A null listener means uploadPending reports results to no one.
        return null;
    }

    public CrashCallback getCrashCallback() {
        // When this returns null, the crash handler skips the callback and the report gets no
        // crashExtra field.
        return null;
    }

    public String getExtraInfo() {
        return "";
    }

    public boolean isLoganEnabled() {
        return false;
    }

    public String getReportUrl() {
        return "https://c1.report.example/perf/crash/";
    }
}
