/*
 * Exposes two MSI methods in the "mrn" scope, both declared to run on the UI thread. getViewState
 * turns a React view tag into a View through the UIManagerModule of the calling context and
 * reports whether that view is visible. stopContainerLoading calls initAfterLayout on the hosting
 * activity when it is an MRNContainer. On the unpatched path each method reports success through
 * its MsiContext, even when there is no view or no container.
 */
package com.meituan.android.mrn.msi.api.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.android.mrn.msi.api.view.bean.GetViewStateRequest;
import com.meituan.android.mrn.msi.api.view.bean.GetViewStateResponse;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNViewApi extends BaseMrnMsiApi {


    /**
     * Consulted by both methods; when PatchProxy supports the call, the dispatched code replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * On the unpatched path this always ends in onSuccess, never in a failure callback. A missing
     * UIManagerModule or an unknown tag gives isVisible false. For a view that is shown and for
     * which getLocalVisibleRect returns true with top and left at 0, isVisible is true.
     */
    @MsiApiMethod(name = "getViewState", onUiThread = true, request = GetViewStateRequest.class, response = GetViewStateResponse.class, scope = "mrn")
    public void getViewState(GetViewStateRequest request, MsiContext msiContext) {
        ChangeQuickRedirect cp = changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(new Object[]{request, msiContext}, this, cp, 13097237);
        if (isSupport) {
            PatchProxy.accessDispatch(new Object[]{request, msiContext}, this, cp, 13097237);
        } else {
            // request is dereferenced here, so it must not be null.
            FLog.d("MRNViewApi", "getViewState invoke viewTag:" + request.viewTag + ", thread:" +Thread.currentThread());
            GetViewStateResponse response = new GetViewStateResponse();
            UIManagerModule uiManagerModule = getReactApplicationContext(msiContext).getNativeModule(UIManagerModule.class);
            if (uiManagerModule != null) {
                View view = uiManagerModule.resolveView(request.viewTag);
                if (view != null) {
                    // visible only if shown and its visible rect is not clipped at the top or left
                    Rect frame = new Rect();
                    // getLocalVisibleRect returns false when no part of the view is visible, and
                    // it fills frame in the view's own coordinates.
                    boolean hasVisibleRect = view.getLocalVisibleRect(frame);
                    response.isVisible = view.isShown() && hasVisibleRect && frame.top >= 0 && frame.left >= 0;
                    FLog.i("MRNViewApi@getViewState", "isShown is : " + view.isShown() + "; rect" + frame.top + "," + frame.left);
                    msiContext.onSuccess(response);
                    // The return prevents the fallback below from calling onSuccess a second time.
                    return;
                }
            }

            // Reached only when the module or the resolved view is null.
            response.isVisible = false;
            msiContext.onSuccess(response);
        }
    }

    /**
     * 停止视图容器的loading
     */
    @MsiApiMethod(name = "stopContainerLoading", onUiThread = true, request = BaseMsiRequest.class, scope = "mrn")
    public void stopContainerLoading(BaseMsiRequest request, MsiContext context) {
        ChangeQuickRedirect cp = changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(new Object[]{request, context
        }, this, cp, 14026324);
        if (isSupport) {
            PatchProxy.accessDispatch(new Object[]{request, context}, this, cp, 14026324);
        } else {
            FLog.d("MRNViewApi", "stopContainerLoading invoke, thread:" + Thread.currentThread());
            // A null activity or one of another type fails the instanceof test, so nothing is
            // stopped but success is still reported.
            Activity activity =  context.getActivity();
            if (activity instanceof  MRNContainer) {
                MRNContainer mrnContainer = (MRNContainer)activity;
                //容器终止loading状态
                mrnContainer.initAfterLayout();
            }
            // The success carries no response body.
            context.onSuccess(null);
        }
    }

}
