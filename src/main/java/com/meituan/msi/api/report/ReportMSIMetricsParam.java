/*
 * Request bean holding the metrics as a raw JSON tree, left unparsed.
 */
package com.meituan.msi.api.report;

import com.meituan.msi.annotations.MsiSupport;
import com.google.gson.JsonElement;

/** Metrics object the page reports. */
@MsiSupport
public class ReportMSIMetricsParam {
    public JsonElement metrics;
}
