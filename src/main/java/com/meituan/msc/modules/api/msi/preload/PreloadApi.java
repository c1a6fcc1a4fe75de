/*
 * Exposes preloadMSCBiz as an MSI API that passes the request's appId, targetPath and
 * preloadWebView unchanged to the singleton PreloadManager. The outcome goes back through the
 * MsiContext. On success the PreloadResultData object itself is returned. On failure toMsiResult
 * converts the exception into ApiErrors, and on cancellation a fixed message with bizError
 * 800000500 is sent.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.api.msi.ErrorCodes;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msc.modules.preload.PreloadResultData;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7379708861285983836L);
    }

    /**
     * Only an ApiException2 is mapped through ErrorCodes.toMsiError. A null mapping, any other
     * exception type or a null exception falls back to code 800000200, so the unpatched path never
     * returns null.
     */
    public final ApiErrors toMsiResult(Exception exc) {
        ApiErrors apiErrors;
        Object[] objArr = {exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14205691)) {
            return (ApiErrors) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14205691);
        }
        if (exc instanceof ApiException2) {
            apiErrors = ErrorCodes.toMsiError((ApiException2) exc);
        } else {
            apiErrors = null;
        }
        if (apiErrors == null) {
            return ApiErrors.fromCode(800000200);
        }
        return apiErrors;
    }

    /**
     * The annotation registers the method under the name "preloadMSCBiz" and has the request
     * parsed into PreloadParam.
     */
    @MsiApiMethod(name = "preloadMSCBiz", request = PreloadParam.class)
    public void preloadMSCBiz(final PreloadParam preloadParam, final MsiContext msiContext) {
        Object[] objArr = {preloadParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9064135)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9064135);
        } else {
            PreloadManager.getInstance().preload(preloadParam.appId, preloadParam.targetPath, preloadParam.preloadWebView, new LoadCallback<PreloadResultData>() {

                @Override // com.meituan.msc.common.framework.LoadCallback
                public void onSuccess(PreloadResultData preloadResultData) {
                    msiContext.onSuccess(preloadResultData);
                }

                @Override // com.meituan.msc.common.framework.LoadCallback
                public void onFail(String errorCode, Exception exc) {
                    // The error string comes from PreloadManager unchanged, and only the exception
                    // is converted.
                    msiContext.onError(errorCode, PreloadApi.this.toMsiResult(exc));
                }

                @Override // com.meituan.msc.common.framework.LoadCallback
                public void onCancel() {
                    // This uses 800000500, the same code that MscPreloadProvider maps to result 1
                    // when it arrives through onFail.
                    msiContext.onError("msc runtime exist, preload cancel!", ApiErrors.bizError(800000500));
                }
            });
        }
    }
}
