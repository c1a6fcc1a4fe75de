/*
 * Drives an account (credential) login and turns its outcome into tracking, monitoring and view
 * updates. setParams stores a LoginRequest, and doLogin then builds a requester from
 * PassportServices that carries that request, the fragment, an AccountLoginCallback for success
 * and the shared errorConverter for failures. Failures are tracked and may be reported, and code
 * 101005 is also shown on the bound LoginResultView from the UI thread. The nested callback saves
 * the login type and phone number to LoginHistory before handing off to SuccessCallback. detach
 * clears the fragment, which turns off the converter's fragment-based tracking.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.PassportServices;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptionHelper;
import com.meituan.passport.login.LoginHistory;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.passport.pojo.request.LoginRequest;
import com.meituan.passport.presenter.AbstractPresenter;
import com.meituan.passport.service.PassportRequester;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.Analytics;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class AccountLoginPresenter extends AbstractPresenter<LoginResultView> implements LoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last LoginRequest passed to setParams. It stays null until then, and while it is
     * null doLogin does nothing.
     */
    public LoginRequest loginParams;
    public Fragment fragment;
    /**
     * There is one converter per presenter, so retryCount adds up across every login this
     * presenter sends, and no shown code resets it.
     */
    public ErrorConverter errorConverter = new ErrorConverter() {
        // Number of 101005 failures; past three the count is attached to the error
        public int retryCount = 0;

        @Override
        public boolean handleError(final ApiException exception, boolean handled) {
            // Once detach has nulled the fragment, or when no exception arrives, all tracking is
            // skipped and the method falls through to return true.
            if (fragment != null && exception != null) {
                // The tracking category is "account" outside recommend mode and "-999" inside it.
                // It is used by both the trackResult and reportResult calls.
                String examType = RecommendLoginHelper.getInstance().isNotInRecommendMode() ? "account"
                        : "-999";
                PassportTracker.getInstance().trackResult(getContext(), exception.code, examType, "login");
                LoginMonitor.getInstance().onLoginFailed(fragment.getActivity(), exception.code);
                switch (exception.code) {
                    case 101005:
                        retryCount++;
                        // On the first three 101005 failures an analytics event is logged. From
                        // the fourth on (retryCount 4 > 3), the event is no longer logged and the
                        // count is attached instead, for example "4".
                        if (retryCount > 3) {
                            exception.setExtraMessage(String.valueOf(retryCount));
                        } else {
                            Analytics.logEvent(this, "b_tsbc6wta", "c_01clrpum");
                        }
                        showError(exception);
                        PassportTracker.getInstance().reportResult(fragment.getActivity(), examType, "login",
                                exception.code);
                        // This is the only path that returns false, and it follows showing the
                        // error on the view itself.
                        return false;
                    default:
                        // A result is reported only if the code is not a verify-fail code, not
                        // 101157, not 401 to 405, and not 121048 or 121060. All codes still
                        // reached trackResult above.
                        if (!ApiExceptionHelper.isVerifyFailCode(exception.code)
                                && exception.code != 101157
                                && !Arrays.asList(new Integer[]{401, 402, 403, 404, 405}).contains(exception.code)
                                && exception.code != 121048
                                && exception.code != 121060) {
                            PassportTracker.getInstance().reportResult(fragment.getActivity(), examType, "login",
                                    exception.code);
                        }
                }
            }
            return true;
        }
    };

    static {
        PaladinFacade.recordId(508127583980466003L);
    }

    public AccountLoginPresenter(Fragment fragment, LoginResultView mvpView) {
        super(mvpView);
        Object[] args = {fragment, mvpView};
        // When PatchProxy reports a replacement registered for this method id, the call is
        // forwarded and the rest of the body is skipped. Most methods in this file start with the
        // same guard, and here that also leaves fragment unset.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10098135)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10098135);
            return;
        }
        this.fragment = fragment;
    }

    @Override
    public void setParams(BaseRequest2 baseRequest) {
        Object[] args = {baseRequest};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2460854)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2460854);
            return;
        }
        // Requests of any other type are ignored, and the previously stored loginParams is kept.
        if (baseRequest instanceof LoginRequest) {
            this.loginParams = (LoginRequest) baseRequest;
        }
    }

    @Override
    public void doLogin() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13327578)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13327578);
            return;
        }
        // Without a LoginRequest from setParams, no request is built or sent.
        if (loginParams == null) {
            return;
        }

        PassportRequester<LoginRequest, User> loginRequest = createLoginRequest();
        loginRequest.send();
    }

    @NonNull
    public final PassportRequester<LoginRequest, User> createLoginRequest() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16133698)) {
            return (PassportRequester<LoginRequest, User>) PatchProxy.accessDispatch(args, this,
                    changeQuickRedirect, 16133698);
        }
        // Each call makes a new requester and a new AccountLoginCallback that captures loginParams
        // as it is now. A later setParams does not change a request that was already built.
        PassportRequester<LoginRequest, User> loginRequest = (PassportRequester<LoginRequest, User>) PassportServices
                .getInstance().create(ServiceType.TYPE_ACCOUNT_LOGIN);
        loginRequest.setRequestParams((LoginRequest) loginParams);
        loginRequest.setFragment(fragment);
        loginRequest.setCallback(new AccountLoginCallback(fragment, loginParams));
        loginRequest.setErrorConverter(errorConverter);
        return loginRequest;
    }

    public final void showError(@NonNull final ApiException exception) {
        Object[] args = {exception};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 876168)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 876168);
            return;
        }
        // Nothing is posted if no view is bound at call time. The view's onError always runs on
        // the UI thread.
        if (getView() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().onError(exception);
                }
            });
        }
    }

    @Override
    public void detach() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6382448)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6382448);
            return;
        }
        super.detach();
        // Nulling the fragment makes the error converter skip tracking for responses that arrive
        // after detach.
        fragment = null;
    }

    /**
     * Success callback that records the login locally and in tracking, then lets SuccessCallback
     * do its own handling.
     */
    public static class AccountLoginCallback extends SuccessCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LoginRequest loginParams;

        public AccountLoginCallback(Fragment fragment, LoginRequest params) {
            super(fragment);
            Object[] args = {fragment, params};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2164413)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2164413);
                return;
            }
            this.loginParams = params;
        }

        @Override
        public void onSuccess(User data, Fragment fragment) {
            Object[] args = {data, fragment};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9609632)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9609632);
                return;
            }
            // Local history and tracking are skipped if the fragment is gone or no longer added,
            // but super.onSuccess below still runs in that case.
            if (fragment != null && fragment.isAdded()) {
                // The login type and country code plus number are saved only when the request
                // carried mobile parameters.
                if (!(loginParams.mobileParam == null)) {
                    LoginHistory.getInstance(AppContextHolder.getContext())
                            .saveLoginType(LoginHistory.OneKeyLoginType.ACCOUNT);
                    String countryCode = loginParams.mobileParam.getValue().countryCode;
                    String number = loginParams.mobileParam.getValue().number;
                    LoginHistory.getInstance(AppContextHolder.getContext()).saveMobile(countryCode, number);
                }
                LoginMonitor.getInstance().onLoginSuccess(fragment.getActivity());
                PassportTracker.getInstance().trackResult(fragment.getActivity(), 1, "account", "login");
                if (needReport) {
                    PassportTracker.getInstance().reportResult(fragment.getActivity(), "account", "login", 1);
                }
            }

            super.onSuccess(data, fragment);
        }
    }
}
