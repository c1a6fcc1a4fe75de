/*
 * A single callback that receives a request's URL, method, headers, round-trip time, status code,
 * framework name and response size.
 */
package com.meituan.cronet.report;

import java.util.List;
import java.util.Map;

public interface ReportCallback {
    void onReport(final String url, final String requestMethod, final Map<String, List<String>> responseHeaders, final long networkRTT, final int httpStatusCode, final String frameworkName, final Map<String, List<String>> requestHeaders, final long responseBytes);
}
