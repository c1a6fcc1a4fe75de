/*
 * Bridges five kl-scope user APIs to a subclass. Four are asynchronous: login, logout,
 * checkSession and getUserInfo. The fifth, getUserInfoSync, returns its result directly. Each msi*
 * entry point first offers the call to PatchProxy, then calls the matching abstract method. For
 * the asynchronous ones it wraps the ApiContext in an ApiCallback2, so success flows to
 * apiContext.onSuccess and failure to apiContext.onError. Only login and logout take a request
 * object. checkSession and both getUserInfo variants receive just the ApiContext.
 */
package com.meituan.msi.api.extension.kl.kluser;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IKluser implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * Answers with a LoginResponse holding the token, through the callback.
     */
    public abstract void login(final ApiContext context, final LoginParam loginParam, final ApiCallback2<LoginResponse> apiCallback2);



    /**
     * Answers with an EmptyResponse on success, so the caller learns only whether logout worked.
     */
    public abstract void logout(final ApiContext context, final LogoutParam logoutParam, final ApiCallback2<EmptyResponse> apiCallback2);



    /**
     * Takes no request; a session check yields a CheckSessionResponse with a token.
     */
    public abstract void checkSession(final ApiContext context, final ApiCallback2<CheckSessionResponse> apiCallback2);



    /**
     * The asynchronous form. It has the same response type as getUserInfoSync but reports failures
     * through onFail.
     */
    public abstract void getUserInfo(final ApiContext context, final ApiCallback2<GetUserInfoResponse> apiCallback2);



    /**
     * The synchronous form. It has no callback, so the returned object is the entire answer.
     */
    public abstract GetUserInfoResponse getUserInfoSync(final ApiContext context);



    @MsiApiMethod(name = "login", request = LoginParam.class, response = LoginResponse.class, scope = "kl")
    public void msiLogin(final LoginParam loginParam, final ApiContext apiContext) {
        Object[] args = {loginParam, apiContext};
        ChangeQuickRedirect redirect = IKluser.changeQuickRedirect;
        // Same patch gate as the other entry points: when a dispatch exists, the body below never
        // runs.
        if (PatchProxy.isSupport(args, this, redirect, 5488066)) {
            PatchProxy.accessDispatch(args, this, redirect, 5488066);
            return;
        }
        login(apiContext, loginParam, new ApiCallback2<LoginResponse>() {

            @Override

            public void onSuccess(LoginResponse loginResponse) {

                apiContext.onSuccess(loginResponse);

            }



            @Override

            public void onFail(final int errorCode, final String errorMessage) {

                apiContext.onError(errorCode, errorMessage);

            }
        });
    }



    @MsiApiMethod(name = "logout", request = LogoutParam.class, scope = "kl")
    public void msiLogout(final LogoutParam logoutParam, final ApiContext apiContext) {
        Object[] args = {logoutParam, apiContext};
        ChangeQuickRedirect redirect = IKluser.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4447143)) {
            PatchProxy.accessDispatch(args, this, redirect, 4447143);
            return;
        }
        logout(apiContext, logoutParam, new ApiCallback2<EmptyResponse>() {

            @Override

            public void onSuccess(EmptyResponse emptyResponse) {

                apiContext.onSuccess(emptyResponse);

            }



            @Override

            public void onFail(final int errorCode, final String errorMessage) {

                apiContext.onError(errorCode, errorMessage);

            }
        });
    }



    /**
     * No request class is declared, so the framework passes only the ApiContext.
     */
    @MsiApiMethod(name = "checkSession", response = CheckSessionResponse.class, scope = "kl")
    public void msiCheckSession(final ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = IKluser.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10313782)) {
            PatchProxy.accessDispatch(args, this, redirect, 10313782);
            return;
        }
        checkSession(apiContext, new ApiCallback2<CheckSessionResponse>() {

            @Override

            public void onSuccess(CheckSessionResponse checkSessionResponse) {

                apiContext.onSuccess(checkSessionResponse);

            }



            @Override

            public void onFail(final int errorCode, final String errorMessage) {

                apiContext.onError(errorCode, errorMessage);

            }
        });
    }



    /**
     * Shares GetUserInfoResponse with getUserInfoSync. The two registered names let callers choose
     * the callback or the direct-return style.
     */
    @MsiApiMethod(name = "getUserInfo", response = GetUserInfoResponse.class, scope = "kl")
    public void msiGetUserInfo(final ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = IKluser.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13355584)) {
            PatchProxy.accessDispatch(args, this, redirect, 13355584);
            return;
        }
        getUserInfo(apiContext, new ApiCallback2<GetUserInfoResponse>() {

            @Override

            public void onSuccess(GetUserInfoResponse getUserInfoResponse) {

                apiContext.onSuccess(getUserInfoResponse);

            }



            @Override

            public void onFail(final int errorCode, final String errorMessage) {

                apiContext.onError(errorCode, errorMessage);

            }
        });
    }


    @MsiApiMethod(name = "getUserInfoSync", response = GetUserInfoResponse.class, scope = "kl")
    public GetUserInfoResponse msiGetUserInfoSync(final ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = IKluser.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5559136)) {
            // Unlike the asynchronous entry points, this casts the patched dispatch's return value
            // to GetUserInfoResponse and uses it as the API result.
            return (GetUserInfoResponse) PatchProxy.accessDispatch(args, this, redirect, 5559136);
        }
        // The subclass's return value becomes the response directly. There is no onError path
        // here.
        return getUserInfoSync(apiContext);
    }



}
