/*
 * Adds a report phase to the composite. onReport passes the event only to delegates that also
 * implement ReportInterceptor, while onStart and onEnd are inherited unchanged.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.ReportInterceptor;
import com.meituan.metrics.interceptor.Interceptor2;
import com.meituan.metrics.model.MetricsEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportingInterceptor extends CompositeInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReport(MetricsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10897)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10897);
            return;
        }
        if (interceptors == null || event == null) {
            return;
        }
        for (Interceptor2 interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            // Delegates that implement only Interceptor2 still get start and end events but are
            // passed over during report dispatch.
            if (interceptor instanceof ReportInterceptor) {
                ((ReportInterceptor) interceptor).onReport(event);
            }
        }
    }
}
