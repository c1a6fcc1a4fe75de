/*
 * Exposes report records held by the shared NetReportCache through the net report provider API,
 * answering time-range queries by delegating to the cache singleton.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NetReportProviderImpl extends AbsNetReportProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReportItem> getByTimeRange(long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 7243151)) {
            return (List<ReportItem>) PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 7243151);
        }
        return NetReportCache.getInstance().getRecordsInRange(startTime, endTime);
    }
}
