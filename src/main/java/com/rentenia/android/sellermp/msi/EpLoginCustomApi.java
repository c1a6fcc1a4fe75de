/*
 * Serves the kl user bridge with the same passport-SDK logic as BizAccountApi, but returns results
 * through ApiCallback2 and registers under its own LOGIN_HOOK. Login registers its callback and
 * then starts the login screen on the UI thread. checkSession returns the token itself.
 * getUserInfo is the asynchronous form of getUserInfoSync, which always returns a response and
 * fills the account fields only when there is both a token and an account.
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
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.extension.kl.kluser.CheckSessionResponse;
import com.meituan.msi.api.extension.kl.kluser.GetUserInfoResponse;
import com.meituan.msi.api.extension.kl.kluser.IKluser;
import com.meituan.msi.api.extension.kl.kluser.LoginParam;
import com.meituan.msi.api.extension.kl.kluser.LoginResponse;
import com.meituan.msi.api.extension.kl.kluser.LogoutParam;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.util.UiThreadUtil;

/** The kl user bridge (kl.login / logout / checkSession / getUserInfo) answered by the native merchant passport SDK. */
public class EpLoginCustomApi extends IKluser {

    /** Hook under which the login screen finds this bridge's callbacks. */
    public static final String LOGIN_HOOK = "kl_ep_login";

    @Override
    public void login(final ApiContext context, final LoginParam loginParam, final ApiCallback2<LoginResponse> apiCallback2) {
        // final so that the UI-thread runnable can use it.
        final Activity activity = context.getActivity();
        if (activity == null) {
            apiCallback2.onFail(400002, "activity is null");
            return;
        }
        // Registered before the runnable is posted, so the callback exists before the screen can
        // report.
        SellerLoginHelper.startLoginFlow(LOGIN_HOOK, new LoginCallback() {
            @Override
            public void onWarning(int code, String message) {
                apiCallback2.onFail(code, message);
            }

            @Override
            public void onTokenReady(TokenBaseModel tokenBaseModel, String accessToken) {
                LoginResponse response = new LoginResponse();
                response.token = accessToken;
                apiCallback2.onSuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                apiCallback2.onFail(code, message);
            }
        });
        // The screen is started on the main thread, whatever thread this call arrives on.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SellerLoginHelper.startLoginActivity(activity, true, LOGIN_HOOK);
            }
        });
    }

    @Override
    public void logout(final ApiContext context, LogoutParam logoutParam, final ApiCallback2<EmptyResponse> apiCallback2) {
        // Falls back to the application context when the call has no activity.
        Context ctx = context.getActivity() != null ? context.getActivity() : AppContextHolder.getContext();
        EPassportSdkManager.logout(ctx, new LogoutCallback() {
            @Override
            public void onSuccess() {
                PropertyStore user = TalmeTiaProxy.INSTANCE.getService("user");
                // Cleared only after the SDK confirms logout; on failure the store is left
                // unchanged.
                user.put("token", "");
                user.put("userId", "");
                user.put("userName", "");
                apiCallback2.onSuccess(EmptyResponse.INSTANCE);
            }

            @Override
            public void onError(String message) {
                apiCallback2.onFail(500002, message);
            }
        });
    }

    @Override
    public void checkSession(ApiContext context, ApiCallback2<CheckSessionResponse> apiCallback2) {
        String token = EPassportSdkManager.getToken();
        // TextUtils.isEmpty treats a null token and an empty one alike as logged out.
        if (TextUtils.isEmpty(token)) {
            apiCallback2.onFail(400001, "not logged in");
            return;
        }
        CheckSessionResponse response = new CheckSessionResponse();
        response.token = token;
        apiCallback2.onSuccess(response);
    }

    @Override
    public void getUserInfo(ApiContext context, ApiCallback2<GetUserInfoResponse> apiCallback2) {
        GetUserInfoResponse response = getUserInfoSync(context);
        // Fails only on an empty token; a token with no account still succeeds, with the user
        // fields left unset.
        if (TextUtils.isEmpty(response.token)) {
            apiCallback2.onFail(400001, "not logged in");
            return;
        }
        apiCallback2.onSuccess(response);
    }

    @Override
    public GetUserInfoResponse getUserInfoSync(ApiContext context) {
        GetUserInfoResponse response = new GetUserInfoResponse();
        response.token = EPassportSdkManager.getToken();
        User account = EPassportSdkManager.getAccount();
        // Account fields are filled only when there is a non-empty token, so an account without a
        // token is not reported.
        if (account != null && !TextUtils.isEmpty(response.token)) {
            response.userId = String.valueOf(account.getBizAcctId());
            response.userName = account.getLogin();
            response.phoneNumber = account.getMaskMobile();
        }
        // uuid is read from the "device" store for every response, logged in or not, and is ""
        // when not stored.
        response.uuid = TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
        return response;
    }
}
