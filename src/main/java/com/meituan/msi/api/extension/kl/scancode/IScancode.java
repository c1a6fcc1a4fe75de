/*
 * Exposes the "getCodeFromPic" bridge call. It hands a GetCodeFromPicParam to the subclass's
 * getCodeFromPic and relays the callback outcome to the ApiContext as a success or an error.
 */
package com.meituan.msi.api.extension.kl.scancode;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IScancode implements IMsiCustomApi{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * 带图片解码
    */
    @MsiApiMethod(name = "getCodeFromPic", request = GetCodeFromPicParam.class, scope = "kl", response = GetCodeFromPicResponse.class)
    public void msiGetCodeFromPic(GetCodeFromPicParam req, final ApiContext context) {
        Object[] args = {req, context};
        // When PatchProxy supports a patch for this method, that patch handles the request and the
        // default forwarding never runs.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 92513)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 92513);
            return;
        }
        getCodeFromPic(context, req, new ApiCallback2<GetCodeFromPicResponse>() {
            @Override
            public void onSuccess(GetCodeFromPicResponse ret) {
                context.onSuccess(ret);
            }
            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }
    /**
     * Implementations reply through res, and a GetCodeFromPicResponse passed to onSuccess reaches
     * the caller as it is.
     */
    public abstract void getCodeFromPic(ApiContext context, GetCodeFromPicParam req, ApiCallback2<GetCodeFromPicResponse> res);

}
