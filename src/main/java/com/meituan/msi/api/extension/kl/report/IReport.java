/*
 * Exposes the "klReportMetrics" bridge call. The framework passes in a parsed
 * KlReportMetricsParam, and the entry method hands it to the subclass's reportMetrics. The
 * callback's outcome is then turned into a success or an error on the ApiContext.
 */
package com.meituan.msi.api.extension.kl.report;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IReport implements IMsiCustomApi{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * 埋点上报
    */
    @MsiApiMethod(name = "klReportMetrics", request = KlReportMetricsParam.class, scope = "kl")
    public void msiKlReportMetrics(KlReportMetricsParam req, final ApiContext context) {
        Object[] args = {req, context};
        // If PatchProxy reports a replacement for this method, the call is dispatched there and
        // the default forwarding below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11479612)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11479612);
            return;
        }
        reportMetrics(context, req, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse ret) {
                context.onSuccess(ret);
            }
            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }
    /**
     * Implementations report the outcome through res, and onFail's code and message reach
     * context.onError unchanged.
     */
    public abstract void reportMetrics(ApiContext context, KlReportMetricsParam req, ApiCallback2<EmptyResponse> res);

}
