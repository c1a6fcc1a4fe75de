/*
 * Sends report params through MrnServiceInvoker.invokeServiceAsync under the service name
 * "mrn.babel.report". report() is the form with no callback and only delegates to
 * reportWithCallback() with a null callback. reportWithCallback() passes the param and the
 * callback unchanged.
 */
package com.meituan.android.mrn.base.service.babel;

import com.meituan.android.mrn.base.service.MrnServiceInvoker;
import com.meituan.android.mrn.base.service.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnBabelReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <E extends MrnBabelReportParamExtra> void report(MrnBabelReportParam<E> mrnBabelReportParam) {
        Object[] patchArgs = {mrnBabelReportParam};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed, it replaces the whole call, including the delegation
        // below.
        if (PatchProxy.isSupport(patchArgs, null, redirect, 14237090)) {
            PatchProxy.accessDispatch(patchArgs, null, redirect, 14237090);
        } else {
            reportWithCallback(mrnBabelReportParam, null);
        }
    }

    /**
     * D is the data type of the ReportResult the callback receives; the caller chooses it and
     * nothing here checks it.
     */
    public static <D, E extends MrnBabelReportParamExtra> void reportWithCallback(MrnBabelReportParam<E> mrnBabelReportParam, ResultCallback<ReportResult<D>> resultCallback) {
        Object[] patchArgs = {mrnBabelReportParam, resultCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, 12003091)) {
            PatchProxy.accessDispatch(patchArgs, null, redirect, 12003091);
        } else {
            MrnServiceInvoker.invokeServiceAsync("mrn.babel.report", mrnBabelReportParam, resultCallback);
        }
    }
}
