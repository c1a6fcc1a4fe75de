/*
 * Hooks that MetricsDispatcher calls before and after each report call is handled.
 */
package com.rentenia.android.extendapi.klmetrics;

import com.meituan.msi.api.extension.kl.report.KlReportMetricsParam;

public interface MetricsListener {

    public void onStart(KlReportMetricsParam param);

    public void onEnd(KlReportMetricsParam param);
}
