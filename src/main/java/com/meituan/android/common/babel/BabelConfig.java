/*
 * Abstract source of the values BabelLogger writes into every batch body. Subclasses supply them
 * and may override getReportUrl to post batches elsewhere.
 */
package com.meituan.android.common.babel;

/** What the babel logger sends with every batch: report token, build and device identity. */
public abstract class BabelConfig {
    public abstract String getToken();

    public abstract String getApkHash();

    public abstract String getAppVersion();

    public abstract String getBuildVersion();

    public abstract String getChannel();

    public abstract String getUuid();

    /** Where batches are posted. */
    public String getReportUrl() {
        return "https://m3.report.example/babel";
    }
}
