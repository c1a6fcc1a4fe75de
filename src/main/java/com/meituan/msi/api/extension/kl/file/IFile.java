/*
 * Exposes getFileHash as a kl-scope API. msiGetFileHash takes the checked GetFileHashParam and the
 * ApiContext and calls the subclass's getFileHash. The anonymous ApiCallback2 then turns a
 * GetFileHashResponse into apiContext.onSuccess and a failure code and message into
 * apiContext.onError.
 */
package com.meituan.msi.api.extension.kl.file;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IFile implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The subclass computes the hash. Its only way to answer the caller is through the callback it
     * receives.
     */
    public abstract void getFileHash(final ApiContext context, final GetFileHashParam getFileHashParam, final ApiCallback2<GetFileHashResponse> apiCallback2);

    @MsiApiMethod(name = "getFileHash", request = GetFileHashParam.class, response = GetFileHashResponse.class, scope = "kl")
    public void msiGetFileHash(final GetFileHashParam getFileHashParam, final ApiContext apiContext) {
        Object[] args = {getFileHashParam, apiContext};
        ChangeQuickRedirect redirect = IFile.changeQuickRedirect;
        // A registered PatchProxy dispatch replaces the whole call, including the callback wiring
        // below.
        if (PatchProxy.isSupport(args, this, redirect, 4970168)) {
            PatchProxy.accessDispatch(args, this, redirect, 4970168);
            return;
        }
        // Argument order differs from the entry point: the context comes first here, the param
        // second.
        getFileHash(apiContext, getFileHashParam, new ApiCallback2<GetFileHashResponse>() {

            @Override

            public void onSuccess(GetFileHashResponse getFileHashResponse) {

                apiContext.onSuccess(getFileHashResponse);

            }



            @Override

            public void onFail(final int errorCode, final String errorMessage) {

                apiContext.onError(errorCode, errorMessage);

            }
        });
    }
}
