/*
 * Forwards a container preload request to the singleton PreloadManager and turns the outcome into
 * a PreloadBizResp or an error code for the container. The preload method reads an optional
 * "preloadWebView" flag from the request's extra JSON and passes the bundle and page names along
 * with it. An anonymous LoadCallback then maps success to a JSON response, and maps failure or
 * cancellation to onError with an integer result of 1 or 2.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msc.modules.preload.PreloadResultData;
import com.meituan.msi.api.preload.IContainerPreloadBizProvider;
import com.meituan.msi.api.preload.PreloadBizCallback;
import com.meituan.msi.api.preload.PreloadBizParam;
import com.meituan.msi.api.preload.PreloadBizResp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MscPreloadProvider implements IContainerPreloadBizProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2871260200197688181L);
    }

    @Override // com.meituan.msi.api.preload.IContainerPreloadBizProvider
    public void preload(PreloadBizParam preloadBizParam, final PreloadBizCallback preloadBizCallback) {
        boolean preloadWebView;
        Object[] objArr = {preloadBizParam, preloadBizCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered on changeQuickRedirect, the call goes to the patch and none
        // of the body below runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5554140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5554140);
            return;
        }
        JsonObject jsonObject = preloadBizParam.extra;
        // For example, extra {"preloadWebView": true} yields true, while a null extra or an extra
        // without that key yields false.
        if (jsonObject != null && jsonObject.get("preloadWebView") != null) {
            preloadWebView = jsonObject.get("preloadWebView").getAsBoolean();
        } else {
            preloadWebView = false;
        }
        PreloadManager.getInstance().preload(preloadBizParam.bundleName, preloadBizParam.pageName, preloadWebView, new LoadCallback<PreloadResultData>() {

            @Override // com.meituan.msc.common.framework.LoadCallback
            public void onSuccess(PreloadResultData preloadResultData) {
                PreloadBizResp preloadBizResp = new PreloadBizResp();
                preloadBizResp.preloadResp = new JsonObject();
                preloadBizResp.preloadResp.addProperty("mscPreload", "success");
                preloadBizResp.preloadResp.addProperty("appId", preloadResultData.getAppId());
                preloadBizResp.preloadResp.addProperty("targetPath", preloadResultData.getTargetPath());
                // The reported preloadWebView comes from the result data, so it can differ from
                // the flag that was requested.
                preloadBizResp.preloadResp.addProperty("preloadWebView", Boolean.valueOf(preloadResultData.isPreloadWebView()));
                preloadBizCallback.onSuccess(preloadBizResp);
            }

            @Override // com.meituan.msc.common.framework.LoadCallback
            public void onFail(String errorCode, Exception exc) {
                int result;
                // Only ApiException2 carries a code: 800000500 or 800000501 gives result 1, and
                // any other code, such as 800000200, gives result 2. Any other exception,
                // including a null one (instanceof is false for null), falls through to result 2.
                if (exc instanceof ApiException2) {
                    int code = ((ApiException2) exc).getErrorCode();
                    if (code == 800000500 || code == 800000501) {
                        result = 1;
                    } else {
                        result = 2;
                    }
                    preloadBizCallback.onError(errorCode, result);
                    return;
                }
                preloadBizCallback.onError(errorCode, 2);
            }

            @Override // com.meituan.msc.common.framework.LoadCallback
            public void onCancel() {
                // Cancellation has no error code, so it sends a fixed message with result 1, the
                // same result as codes 800000500 and 800000501.
                preloadBizCallback.onError("msc runtime exist, preload cancel!", 1);
            }
        });
    }
}
