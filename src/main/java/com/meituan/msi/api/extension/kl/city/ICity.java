/*
 * Exposes setCityInfo as a kl-scope API. The framework calls msiSetCityInfo with a parsed
 * SetCityInfoParam and an ApiContext. That method hands both to the subclass's setCityInfo, then
 * relays the callback's success to apiContext.onSuccess and its failure code and message to
 * apiContext.onError.
 */
package com.meituan.msi.api.extension.kl.city;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ICity implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subclasses implement the real work here. The wrapper answers the caller only through the
     * callback it passes in, so an implementation that never calls onSuccess or onFail leaves the
     * request unanswered.
     */
    public abstract void setCityInfo(final ApiContext context, final SetCityInfoParam setCityInfoParam, final ApiCallback2<EmptyResponse> apiCallback2);

    @MsiApiMethod(name = "setCityInfo", request = SetCityInfoParam.class, scope = "kl")
    public void msiSetCityInfo(final SetCityInfoParam setCityInfoParam, final ApiContext apiContext) {
        Object[] args = {setCityInfoParam, apiContext};
        ChangeQuickRedirect redirect = ICity.changeQuickRedirect;
        // When PatchProxy reports a dispatch for this method, accessDispatch handles the call and
        // the forwarding below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 5472643)) {
            PatchProxy.accessDispatch(args, this, redirect, 5472643);
            return;
        }
        setCityInfo(apiContext, setCityInfoParam, new ApiCallback2<EmptyResponse>() {

            @Override

            public void onSuccess(EmptyResponse emptyResponse) {

                apiContext.onSuccess(emptyResponse);

            }



            @Override

            public void onFail(final int errorCode, final String errorMessage) {

                apiContext.onError(errorCode, errorMessage);

            }
        });
    }
}
