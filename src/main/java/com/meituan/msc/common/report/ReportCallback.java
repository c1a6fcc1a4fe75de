/*
 * Single-method callback that receives a ReportEvent as its only argument.
 */
package com.meituan.msc.common.report;

public interface ReportCallback {
    void onReport(ReportEvent event);
}
