/*
 * Converts relative token lifetimes in API responses into absolute epoch-second times, changing
 * the token objects in place. handleResponse looks at the response payload: for a TokenBaseModel
 * it converts its access token, for a RefreshToken it converts its token, and any other payload
 * passes through unchanged. responseHandler wraps handleResponse as an RxJava Func1 so it can sit
 * in a map step of a request chain. Each method first offers the call to PatchProxy and runs its
 * own body only when no patch dispatch is supported.
 */
package com.meituan.epassport.base.rx;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public class ResponseTokenExpiry {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2506274863913661755L);
    }

    public static void toAbsoluteExpiry(AccessToken accessToken) {
        Object[] objArr = {accessToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the dispatched call replaces the whole body, so no
        // conversion happens here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14969506)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14969506);
        } else if (accessToken != null) {
            // 部分token失效时间是相对时间，需要转换为绝对时间
            int refreshIn = accessToken.getRefreshIn();
            int expireIn = accessToken.getExpireIn();
            // Epoch seconds truncated to int. For example, expireIn 7200 at now 1,700,000,000
            // becomes 1,700,007,200. A second call on the same token would add now again, so each
            // token must be converted once.
            int now = (int) (System.currentTimeMillis() / 1000);
            accessToken.setRefreshIn(refreshIn + now);
            accessToken.setExpireIn(expireIn + now);
        }
    }

    public static EPassportApiResponse handleResponse(EPassportApiResponse response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 310867)) {
            return (EPassportApiResponse) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 310867);
        }
        //获取下token
        if (response.getData() instanceof TokenBaseModel) {
            TokenBaseModel tokenResult = (TokenBaseModel) response.getData();

            if (tokenResult != null) {
                toAbsoluteExpiry(tokenResult.getAccessToken());
            }
        } else if (response.getData() instanceof RefreshToken) {
            RefreshToken refreshToken = (RefreshToken) response.getData();
            if (refreshToken != null) {
                toAbsoluteExpiry(refreshToken.getToken());
            }

        }
        return response;
    }

    public static <T> Func1<EPassportApiResponse<T>, EPassportApiResponse<T>> responseHandler() {
        // Generic only for type fitting, since handleResponse works on the raw response type.
        return response -> handleResponse(response);
    }
}
