/*
 * Base class that serves the two address-info MSI methods by converting the incoming context and
 * handing the work to two abstract hooks that subclasses implement. The async entry wraps the
 * context, builds a callback on it and passes both to fetchAddressInfo. The sync entry returns
 * whatever queryAddressInfo yields. Each entry first offers the call to the patch dispatcher and
 * skips its own body when a patch is present.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiCallbackImpl;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IAddressInfo implements IMsiAddressInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void msiGetAddressInfo(ApiContext2 apiContext) {
        Object[] params = {apiContext};
        ChangeQuickRedirect changeQuickRedirect = IAddressInfo.changeQuickRedirect;
        // Hotfix hook: an installed patch takes over this method
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11579839)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11579839);
            return;
        }
        // Casts to MsiContext, so any other ApiContext2 implementation throws ClassCastException;
        // the callback shares the same wrapped context that fetchAddressInfo receives.
        ApiContext context = new ApiContext((MsiContext) apiContext);
        fetchAddressInfo(context, new ApiCallbackImpl<AddressInfoResponse>(context));
    }

    @Override
    public AddressInfoResponse msiGetAddressInfoSync(ApiContext2 apiContext) {
        Object[] params = {apiContext};
        ChangeQuickRedirect changeQuickRedirect = IAddressInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 9173409)) {
            // With a patch present, its dispatch result becomes the response and queryAddressInfo
            // is not called.
            return (AddressInfoResponse) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 9173409);
        }

        return queryAddressInfo(new ApiContext((MsiContext) apiContext));
    }

    public abstract void fetchAddressInfo(ApiContext context, ApiCallback2<AddressInfoResponse> addressInfoCallback);

    public abstract AddressInfoResponse queryAddressInfo(ApiContext context);
}
