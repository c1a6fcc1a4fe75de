/*
 * Exposes two UI-thread API methods that read and write the result an activity hands back to the
 * page that opened it. getPageResult asks PageResultProvider for the result stored for the current
 * activity. setPageResult packs the request's code and data into an Intent and passes it to
 * Activity.setResult. Both methods first let PatchProxy take the call, and both fail with error
 * 58999 when the context has no activity.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageResultApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8456756144614845055L);
    }

    @MsiApiMethod(name = "getPageResult", response = PageResult.class, onUiThread = true)
    public void getPageResult(MsiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15308112)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15308112);
            return;
        }
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError("activity is null", ApiErrors.fromCode(58999));
            return;
        }
        PageResult pageResult = PageResultProvider.getInstance().getResult(activity);
        if (pageResult == null) {
            // When nothing is stored, the caller gets a PageResult with code 0 and empty data
            // rather than null.
            pageResult = new PageResult(0, "");
        }
        context.onSuccess(pageResult);
    }

    @MsiApiMethod(name = "setPageResult", request = PageResult.class, onUiThread = true)
    public void setPageResult(PageResult pageResult, MsiContext context) {
        Object[] args = {pageResult, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 514047)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 514047);
            return;
        }
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError("", ApiErrors.fromCode(58999));
            return;
        }
        int resultCode = pageResult.resultCode;
        // On Android RESULT_CANCELED is 0 and RESULT_OK is -1, so both branches keep the number as
        // it is; any other code, such as 5, also passes through unchanged.
        if (resultCode == 0) {
            resultCode = Activity.RESULT_CANCELED;
        } else if (resultCode == -1) {
            resultCode = Activity.RESULT_OK;
        }
        Intent data = new Intent();
        // The code goes into the extras as well as into setResult, so a receiver that reads only
        // the Intent still sees it.
        data.putExtra("resultCode", resultCode);
        data.putExtra("resultData", pageResult.resultData);
        activity.setResult(resultCode, data);
        context.onSuccess("");
    }
}
