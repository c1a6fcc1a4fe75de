/*
 * Adapts the openPOILocation call to an abstract hook. msiOpenPOILocation wraps the incoming
 * ApiContext2 in an ApiContext, builds an ApiCallbackImpl on that same context, and passes both
 * with the parameters to doOpenPOILocation, which subclasses implement.
 */
package com.meituan.msi.addapter.poilocation;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiCallbackImpl;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 打开poi地图
 */
public abstract class IopenPOILocation implements IMsiOpenPOILocation {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void msiOpenPOILocation(OpenPOILocationParam poiLocationParam, ApiContext2 apiContext2) {
        Object[] os = {poiLocationParam, apiContext2};
        ChangeQuickRedirect changeQuickRedirect = IopenPOILocation.changeQuickRedirect;
        // If PatchProxy reports support, accessDispatch handles the call and the hook is never
        // invoked.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6126526)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6126526);
            return;
        }
        // apiContext2 must be an MsiContext, or this cast throws ClassCastException.
        ApiContext apiContext = new ApiContext((MsiContext)apiContext2);
        doOpenPOILocation(apiContext, poiLocationParam, new ApiCallbackImpl<>(apiContext));
    }

    /**
     * 打开poi位置
     *
     * @param apiContext APIContext
     * @param openPOILocationParam OpenPOILocationParam
     * @param apiCallback poi-ApiCallback2
     */
    public abstract void doOpenPOILocation(ApiContext apiContext, OpenPOILocationParam openPOILocationParam, ApiCallback2 apiCallback);
}
