/*
 * Declares a single getter that returns a report identifier string.
 */
package com.sankuai.meituan.mapsdk.core.statistics;

public interface ReportIdProvider {
    String getReportId();
}
