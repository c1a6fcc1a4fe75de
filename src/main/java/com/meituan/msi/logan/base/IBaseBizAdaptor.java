/*
 * Exposes two bridge APIs in the logan scope, rtlAddLog and upload, and leaves their real work to
 * a subclass. Each annotated entry point receives the parsed request object and an ApiContext and
 * passes both to its abstract handler along with a callback. The callback relays the outcome to
 * the ApiContext: onSuccess passes the response through, and onFail becomes onError with the same
 * code and message. A subclass only implements the two handlers, and the caller gets a result only
 * when the handler invokes that callback.
 */
package com.meituan.msi.logan.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IBaseBizAdaptor implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IBaseBizAdaptor()
    {
    }
    @MsiApiMethod(
            name = "rtlAddLog",
            scope = "logan",
            request = RtlAddLogParam.class
    )
    public void msiRtlAddLog(RtlAddLogParam paramInfo, final ApiContext apiContext) {
        // When PatchProxy reports a patch for this method id, the call goes to accessDispatch and
        // the normal body is skipped; the same guard recurs throughout these files.
        if (PatchProxy.isSupport(new Object[]{paramInfo, apiContext}, this, changeQuickRedirect, 11513430)) {
            PatchProxy.accessDispatch(new Object[]{paramInfo, apiContext}, this, changeQuickRedirect, 11513430);
            return;
        }
        // The anonymous callback captures apiContext, which is why that parameter is declared
        // final.
        handleRtlAddLog(apiContext, paramInfo, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                apiContext.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                apiContext.onError(code, msg);
            }
        });
    }
    @MsiApiMethod(
            name = "upload",
            scope = "logan",
            response = UploadResponse.class,
            request = UploadParam.class
    )
    public void msiUpload(UploadParam paramInfo, final ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{paramInfo, apiContext}, this, changeQuickRedirect, 6618999)) {
            PatchProxy.accessDispatch(new Object[]{paramInfo, apiContext}, this, changeQuickRedirect, 6618999);
            return;
        }
        handleUpload(apiContext, paramInfo, new ApiCallback2<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                apiContext.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                apiContext.onError(code, msg);
            }
        });
    }

    /**
     * Implementations report completion through callback; on success the EmptyResponse carries no
     * data.
     */
    public abstract void handleRtlAddLog(ApiContext context, RtlAddLogParam params, ApiCallback2<EmptyResponse> callback);

    /**
     * Implementations answer with an UploadResponse on success, or with an error code and message
     * through onFail.
     */
    public abstract void handleUpload(ApiContext context, UploadParam params, ApiCallback2<UploadResponse> callback);
}
