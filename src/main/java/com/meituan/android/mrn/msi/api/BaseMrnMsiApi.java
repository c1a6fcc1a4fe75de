/*
 * Base class for MSI API handlers on the MRN side: subclasses call getReactApplicationContext with
 * the MsiContext of each call to reach the React context held by that call's ApiContext.
 */
package com.meituan.android.mrn.msi.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MRN相关的API基类
 */
public class BaseMrnMsiApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public ReactApplicationContext getReactApplicationContext(@NonNull MsiContext msiContext) {
        // When PatchProxy reports support for this method, its dispatched result is returned and
        // the checks below are skipped.
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 16049533)) {
            return (ReactApplicationContext) PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 16049533);
        }
        if (msiContext == null) {
            throw new AssertionError("Tried to get ReactApplicationContext even though NativeModule wasn't instantiated with one: msiContext is null");
        }
        ApiContext apiContext = msiContext.getApiContext();
        if (apiContext == null) {
            throw new AssertionError("Tried to get ReactApplicationContext even though NativeModule wasn't instantiated with one: activityContext is null");
        }
        Context activityContext = apiContext.getContext();
        // The context must itself be a ReactApplicationContext; any other Context, or null, fails
        // here with an AssertionError, so callers never receive null from the unpatched path.
        if (!(activityContext instanceof ReactApplicationContext)) {
            throw new AssertionError("Tried to get ReactApplicationContext even though NativeModule wasn't instantiated with one");
        }
        return (ReactApplicationContext) activityContext;
    }
}
