/*
 * Adapts the openLocation call to a simpler abstract hook. msiOpenLocation turns the incoming
 * ApiContext2 into an ApiContext, pairs it with an ApiCallbackImpl built on that same context, and
 * passes both with the parameters to doOpenLocation, which each subclass must implement.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiCallbackImpl;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 打开地图
 */
public abstract class IOpenLocation implements IMsiOpenLocation {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void msiOpenLocation(OpenLocationParam openLocationParam, ApiContext2 apiContext2) {
        Object[] os = {openLocationParam, apiContext2};
        ChangeQuickRedirect changeQuickRedirect = IOpenLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3784571)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3784571);
            return;
        }
        // The cast requires apiContext2 to be an MsiContext; any other implementation throws
        // ClassCastException before doOpenLocation is reached.
        ApiContext apiContext = new ApiContext((MsiContext)apiContext2);
        doOpenLocation(apiContext, openLocationParam, new ApiCallbackImpl<>(apiContext));
    }

    /**
     * 打开位置
     *
     * @param apiContext APIContext
     * @param openLocationParam OpenLocationParam
     * @param openLocationCallback ApiCallback2
     */
    public abstract void doOpenLocation(ApiContext apiContext, OpenLocationParam openLocationParam, ApiCallback2 openLocationCallback);
}
