/*
 * Exposes hideKeyboard and showKeyboard as MSI APIs that run on the UI thread. Each one needs the
 * context's Activity and ends with error 58999 when there is none. Otherwise it hands the work to
 * SoftKeyboardUtils and reports success with no payload.
 */
package com.meituan.msi.api.keyboard;

import android.app.Activity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.component.input.SoftKeyboardUtils;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardApi implements IMsiApi{
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8911962159804534061L);
    }

    @MsiApiMethod(name = "hideKeyboard", onUiThread =  true)
    public void hideKeyboard(final MsiContext msiContext) {
        Object[] args = {msiContext};
        ChangeQuickRedirect redirect = KeyboardApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8868147)) {
            PatchProxy.accessDispatch(args, this, redirect, 8868147);
            return;
        }
        final Activity activity = msiContext.getActivity();
        // Both calls need an Activity, so a missing one ends the call with an error instead of
        // calling SoftKeyboardUtils.
        if(activity == null) {
            msiContext.onError("activity is null", ApiErrors.fromCode(58999));
            return;
        }
        // getCurrentFocus returns null when no view holds focus, and that null is passed on as it
        // is.
        SoftKeyboardUtils.hideSoftKeyboard(activity.getCurrentFocus(), activity);
        // Success is reported after every hide attempt; unlike show, hide has no exception guard.
        msiContext.onSuccess(null);
    }

    @MsiApiMethod(name = "showKeyboard", onUiThread =  true)
    public void showKeyboard(final MsiContext msiContext) {
        Object[] args = {msiContext};
        ChangeQuickRedirect redirect = KeyboardApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13757024)) {
            PatchProxy.accessDispatch(args, this, redirect, 13757024);
            return;
        }
        final Activity activity = msiContext.getActivity();
        if(activity == null) {
            msiContext.onError("activity is null", ApiErrors.fromCode(58999));
            return;
        }
        // Any exception while showing the keyboard becomes error 57998 carrying its message.
        try {
            SoftKeyboardUtils.showSoftKeyboardByActivity(activity);
            msiContext.onSuccess(null);
        }catch (Exception e){
            msiContext.onError("showKeyboard exception: "+ e.getMessage(), ApiErrors.fromCode(57998));
        }

    }
}
