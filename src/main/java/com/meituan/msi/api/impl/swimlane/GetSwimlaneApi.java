/*
 * Turns a request URL into its swimlane form by passing it through
 * SwitchTestEnvManager.rewriteUrl, and returns it in a GetSwimlaneResponse. Both the callback form
 * and the synchronous form delegate to buildResponse, so they always produce the same URL for the
 * same request. Each method first asks PatchProxy whether a redirect applies for its own numeric
 * id, and if one does, hands the call over and returns that outcome instead of running the body.
 */
package com.meituan.msi.api.impl.swimlane;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.swimlane.GetSwimlaneRequest;
import com.meituan.msi.api.swimlane.GetSwimlaneResponse;
import com.meituan.msi.api.swimlane.IGetSwimlaneApi;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;

public class GetSwimlaneApi implements IGetSwimlaneApi {
    /**
     * Not assigned in this class, so it stays null until set elsewhere; every method passes it to
     * PatchProxy.isSupport before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, registering this class's id with PaladinFacade
        // before any method is called.
        PaladinFacade.recordId(-5858536921301586568L);
    }

    @Override
    @MsiApiDefaultImpl
    public void getSwimlane(GetSwimlaneRequest request, final ApiContext2 api) {
        Object[] args = {request, api};
        ChangeQuickRedirect redirect = GetSwimlaneApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6611218)) {
            PatchProxy.accessDispatch(args, this, redirect, 6611218);
            return;
        }
        // The callback form has no failure branch: whatever buildResponse returns is reported as
        // success.
        api.onSuccess(buildResponse(request));
    }

    @Override
    @MsiApiDefaultImpl
    public GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest request, ApiContext2 apiContext) {
        Object[] args = {request, apiContext};
        ChangeQuickRedirect redirect = GetSwimlaneApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8123792)) {
            return (GetSwimlaneResponse) PatchProxy.accessDispatch(args, this, redirect, 8123792);
        }
        return buildResponse(request);
    }

    public final GetSwimlaneResponse buildResponse(GetSwimlaneRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = GetSwimlaneApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15756652)) {
            return (GetSwimlaneResponse) PatchProxy.accessDispatch(args, this, redirect, 15756652);
        }
        // request must not be null, because request.url is read directly; the app context comes
        // from MsiEnvironment, not from the ApiContext2 argument.
        String newUrl = SwitchTestEnvManager.rewriteUrl(MsiEnvironment.getContext(), request.url);
        GetSwimlaneResponse response = new GetSwimlaneResponse();
        response.url = newUrl;
        return response;
    }
}
