/*
 * Reports whether a screen reader with touch exploration is active, as asynchronous and
 * synchronous MSI API methods that share one query. Both entry points call
 * queryAccessibilityResponse, which reads the system AccessibilityManager and delivers its answer
 * through the MsiContext callbacks.
 */
package com.meituan.msi.api.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AccessibilityApi implements IMsiApi {
    /**
     * When PatchProxy.isSupport accepts a method's id, accessDispatch runs in place of that
     * method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6232052868569053117L);
    }

    public final AccessibilityResponse queryAccessibilityResponse(MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = AccessibilityApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3154608)) {
            return (AccessibilityResponse) PatchProxy.accessDispatch(args, this, redirect, 3154608);
        }
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) MsiEnvironment.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Flag 1 is the spoken-feedback type, so only speech-based services are counted.
            List<AccessibilityServiceInfo> feedbackTypeList = accessibilityManager.getEnabledAccessibilityServiceList(1);
            AccessibilityResponse result = new AccessibilityResponse();
            // Both parts are required: a spoken service with touch exploration off gives false,
            // and a null or empty list gives false without checking touch exploration.
            result.open = !(feedbackTypeList == null || feedbackTypeList.isEmpty()) && accessibilityManager.isTouchExplorationEnabled();
            context.onSuccess(result);
            return result;
        } catch (Exception e) {
            context.onError(e.getMessage(), ApiErrors.fromCode(20001));
        }
        // Reached only after the error is reported, so synchronous callers get a fresh response
        // whose open keeps its default.
        return new AccessibilityResponse();
    }

    @MsiApiMethod(name = "checkIsOpenAccessibility", response = AccessibilityResponse.class)
    public void checkIsOpenAccessibility(MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = AccessibilityApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13431986)) {
            PatchProxy.accessDispatch(args, this, redirect, 13431986);
            return;
        }
        // The returned response is dropped because the caller already got it through onSuccess or
        // onError.
        queryAccessibilityResponse(context);
    }

    @MsiApiMethod(name = "checkIsOpenAccessibilitySync", response = AccessibilityResponse.class)
    public AccessibilityResponse checkIsOpenAccessibilitySync(MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = AccessibilityApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4273617)) {
            return (AccessibilityResponse) PatchProxy.accessDispatch(args, this, redirect, 4273617);
        }
        // The same response is sent through onSuccess and also returned to the caller.
        return queryAccessibilityResponse(context);
    }
}
