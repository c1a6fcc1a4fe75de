/*
 * Answers the four business-account bridge calls through the merchant passport SDK. Login opens
 * the passport login screen and reports the token through the callback registered under
 * LOGIN_HOOK. Session and user-info checks read the SDK's current token and account. Logout clears
 * the SDK session and then the app's "user" property store. The codes 400001 (not logged in),
 * 400002 (no activity) and 500002 (logout failed) match EpLoginCustomApi.
 */
package com.rentenia.android.sellermp.msi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.singleton.AppContextHolder;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.LogoutCallback;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.msi.api.bizaccount.IBizCheckSessionApi;
import com.meituan.msi.api.bizaccount.IBizLoginApi;
import com.meituan.msi.api.bizaccount.IBizLogoutApi;
import com.meituan.msi.api.bizaccount.IGetBizUserInfoApi;
import com.meituan.msi.api.bizaccount.model.BizLoginResp;
import com.meituan.msi.api.bizaccount.model.BizUserInfo;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.context.ApiContext2;

/** The standard business-account bridge (bizLogin / bizCheckSession / bizLogout / getBizUserInfo) answered by the native merchant passport SDK. */
public class BizAccountApi implements IBizLoginApi, IBizCheckSessionApi, IBizLogoutApi, IGetBizUserInfoApi {

    /** Hook under which the login screen finds this bridge's callbacks. */
    public static final String LOGIN_HOOK = "kl_seller_msi_impl_business_account";

    @Override
    public void bizLogin(final ApiContext2 context) {
        Activity activity = context.getActivity();
        // The screen needs a host activity, so without one the call fails before any callback is
        // registered.
        if (activity == null) {
            context.onError(400002, "activity is null");
            return;
        }
        // The callback is registered under LOGIN_HOOK before the screen is started, so it is in
        // place when the screen reports back.
        SellerLoginHelper.startLoginFlow(LOGIN_HOOK, new LoginCallback() {
            @Override
            public void onWarning(int code, String message) {
                context.onError(code, message);
            }

            @Override
            public void onTokenReady(TokenBaseModel tokenBaseModel, String accessToken) {
                BizLoginResp response = new BizLoginResp();
                // Only the access token is returned; the token model is not passed on.
                response.token = accessToken;
                context.onSuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                context.onError(code, message);
            }
        });
        SellerLoginHelper.startLoginActivity(activity, true, LOGIN_HOOK);
    }

    @Override
    public void bizCheckSession(ApiContext2 context) {
        // Only the presence of a token is checked; its validity is not queried here.
        if (TextUtils.isEmpty(EPassportSdkManager.getToken())) {
            context.onError(400001, "not logged in");
            return;
        }
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @Override
    public void bizLogout(final ApiContext2 context) {
        // Falls back to the application context when the call has no activity.
        Context ctx = context.getActivity() != null ? context.getActivity() : AppContextHolder.getContext();
        EPassportSdkManager.logout(ctx, new LogoutCallback() {
            @Override
            public void onSuccess() {
                PropertyStore user = TalmeTiaProxy.INSTANCE.getService("user");
                // Cleared only after the SDK confirms logout; MscInitializer's user center then
                // reports logged out because the token is empty.
                user.put("token", "");
                user.put("userId", "");
                user.put("userName", "");
                context.onSuccess(EmptyResponse.INSTANCE);
            }

            @Override
            public void onError(String message) {
                // On failure the "user" store is left unchanged.
                context.onError(500002, message);
            }
        });
    }

    @Override
    public void getBizUserInfo(ApiContext2 context) {
        String token = EPassportSdkManager.getToken();
        User account = EPassportSdkManager.getAccount();
        // Both a token and an account are needed; if either is missing the call fails with 400001.
        if (TextUtils.isEmpty(token) || account == null) {
            context.onError(400001, "not logged in");
            return;
        }
        BizUserInfo info = new BizUserInfo();
        info.token = token;
        // The numeric account id is sent as a string, so 12345 becomes "12345".
        info.userId = String.valueOf(account.getBizAcctId());
        info.userName = account.getLogin();
        info.phoneNumber = account.getMaskMobile();
        context.onSuccess(info);
    }
}
