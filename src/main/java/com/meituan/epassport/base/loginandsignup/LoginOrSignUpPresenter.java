/*
 * Runs a combined SMS login and sign-up flow. Sending an SMS or voice code stores in loginStep
 * whether the server says the mobile is already registered, and dispatchMobileAuth then sends the
 * entered code to either the login request or the sign-up request. Each request shows loading,
 * runs on the io scheduler and delivers on the main thread. On error, the request map goes to a
 * verification fallback that can re-issue the same request. When thirdPartyLogin is set and a
 * token comes back, success is reported from the WeChat bind callbacks instead. All requests share
 * one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.base.loginandsignup;

import android.text.TextUtils;

import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;
import com.meituan.epassport.base.sso.SsoHelper;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.epassport.base.thirdparty.WeChatUtils;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginOrSignUpPresenter implements LifecycleCallback {
    public LoginOrSignUpView view;
    public CompositeSubscription subscriptions;
    /**
     * WeChat code from loginWithWeChatCode; it is sent by bindWeChat and passed to
     * showMobileSwitch, so it must be set before the async login completes.
     */
    public String authCode;
    /**
     * Decides whether a successful login or sign-up binds WeChat first or reports success to the
     * view at once.
     */
    public boolean thirdPartyLogin;
    /**
     * Last number seen by dispatchMobileAuth, not by the send methods; a different non-empty
     * number later resets loginStep to 0.
     */
    public String mobile;
    // 0: 尚未获取验证码, 1: 已注册走登录, 2: 未注册走注册
    public int loginStep;

    /**
     * Fails fast with NullPointerException on a null view, since every method dereferences it
     * without checks.
     */
    public LoginOrSignUpPresenter(final LoginOrSignUpView iEPassportLoginOrSignUpView) {
        this.subscriptions = new CompositeSubscription();
        this.view = Objects.requireNonNull(iEPassportLoginOrSignUpView,
                "IEPassportLoginOrSignUpView is null");
    }

    // 发送验证码
    public void sendSmsCode(int interCode, String mobile) {
        // No request is made once the hosting activity is invalid.
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }

        // SmsInfo builds the base post map; the login-and-sign-up flag added below is what lets
        // the response's isExist drive loginStep in onSmsCodeSent.
        SmsInfo smsInfo = SmsInfo.createInfo(interCode, mobile);
        Map<String, String> postMap = smsInfo.createPostMap();

        // 1. 标识用于快速登录和自动注册的验证码场景
        postMap.put("isLoginAndSignUp", String.valueOf(true));

        sendSmsCodeRequest(postMap);
    }

    // 发送语音验证码
    public void sendVoiceCode(int interCode, String mobile) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }

        SmsInfo smsInfo = SmsInfo.createInfo(interCode, mobile);
        Map<String, String> postMap = smsInfo.createPostMap();
        // 1. 标识用于快速登录和自动注册的验证码场景
        postMap.put("isLoginAndSignUp", String.valueOf(true));

        // The voice path sets loginStep the same way, in onVoiceCodeSent.
        sendVoiceCodeRequest(postMap);
    }

    public void loginWithMobileCode(final int interCode, final String mobile, final String smsCode, final String verifyType) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        // Cleared so an earlier WeChat attempt on this presenter does not make a plain mobile
        // login bind WeChat.
        thirdPartyLogin = false;
        dispatchMobileAuth(interCode, mobile, smsCode, verifyType);
    }

    // 微信登录
    public void loginWithWeChatCode(final int interCode, final String mobile, final String smsCode, final String verifyType, final String code) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        authCode = code;
        thirdPartyLogin = true;
        dispatchMobileAuth(interCode, mobile, smsCode, verifyType);
    }

    // 手机验证码登录请求
    public final void dispatchMobileAuth(final int interCode, final String mobile, final String smsCode, final String verifyType) {
        // Example: a code is requested for number A and comes back registered, so loginStep is 1.
        // If the user then submits number B, B differs from the stored A, so loginStep drops to 0
        // and the toast asks for a new code. An empty mobile argument keeps the stored number and
        // step.
        if (TextUtils.isEmpty(this.mobile)) {
            // 首次校验
            this.mobile = mobile;
        } else if (!TextUtils.isEmpty(mobile) && !this.mobile.equals(mobile)) {
            // 手机号码不相等，重置为初始
            this.mobile = mobile;
            loginStep = 0;
        }

        // loginStep is only set to 1 or 2 by a successful code send; before that, or after a
        // number change, case 0 blocks the request.
        switch (loginStep) {
            case 0:
                // 0: 尚未获取验证码
                ToastUtils.showToast(view.getActivity2(), "请获取手机号验证码");
                break;
            case 1:
                // 1: 已注册过，调用登录接口
                Map<String, String> mobileLoginMap = new MobileInfoNew(interCode, mobile, smsCode, verifyType,false).createPostMap();
                mobileLoginRequest(mobileLoginMap);
                break;
            case 2:
                // 2: 未注册用户，调用快速注册接口
                Map<String, String> map = new HashMap<>();
                map.put("interCode", String.valueOf(interCode));
                map.put("mobile", mobile);
                map.put("smsCode", smsCode);
                map.put("verifyType", verifyType);
                accountSignUpRequest(map);
                break;
            default:
                break;
        }
    }


    public final void sendSmsCodeRequest(Map<String, String> map) {
        // Loading is hidden by whichever callback or fallback ends this request.
        view.showLoading();
        // A failed send goes to fallbackSendSmsCode; the observable it returns replaces the failed
        // stream, and a retry after verification calls sendSmsCodeRequest again with the same map,
        // adding a new subscription.
        subscriptions.add(EpassportBaseApiService.getInstance().sendLoginSmsCode(map)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackSendSmsCode(map, e))
                .subscribe(this::onSmsCodeSent, this::onSmsCodeError));
    }

    public final void sendVoiceCodeRequest(Map<String, String> map) {
        view.showLoading();
        subscriptions.add(EpassportBaseApiService.getInstance().sendLoginVoiceCode(map)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackSendVoiceCode(map, e))
                .subscribe(this::onVoiceCodeSent, this::onVoiceCodeError));
    }

    public final void mobileLoginRequest(final Map<String, String> mobileLoginMap) {
        view.showLoading();
        // Token expiry is handled on the io thread before the switch to main. Errors reach the
        // Yoda fallback first, and anything it passes on reaches the SSO fallback. The two filters
        // let RxHelper2 take over a response (given view::onLoginSuccess); a false result drops
        // it, so onMobileLoginSuccess is not called.
        subscriptions.add(EpassportBaseApiService.getInstance()
                .mobileLogin(mobileLoginMap)
                .compose(RxHelper2.<MobileSwitchResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(ResponseTokenExpiry.<MobileSwitchResponse>responseHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackMobileLogin(mobileLoginMap, e))
                .onErrorResumeNext(e -> fallbackMobileLoginSso(mobileLoginMap, e))
                .filter(MobileSwitchResponse -> checkLoginResponse(MobileSwitchResponse))
                .filter(MobileSwitchResponse -> checkLoginResponseSso(MobileSwitchResponse))
                .subscribe(response -> onMobileLoginSuccess(response), error -> onMobileLoginError(mobileLoginMap, error)));
    }

    public final void accountSignUpRequest(final Map<String, String> map) {
        view.showLoading();
        // Same pipeline as login but with one fallback and no filters, so every successful
        // response reaches onAccountSignUpSuccess.
        subscriptions.add(EpassportBaseApiService.getInstance()
                .accountSignUp(map)
                .compose(RxHelper2.<TokenBaseModel>responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(ResponseTokenExpiry.<TokenBaseModel>responseHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackAccountSignUp(map, e))
                .subscribe(response -> onAccountSignUpSuccess(response),
                        error -> onAccountSignUpError(error)));
    }

    private Boolean checkLoginResponse(EPassportApiResponse<MobileSwitchResponse> response) {
        // The password check runs before the mobile-switch check because the filters are chained
        // in that order.
        return RxHelper2.checkMobileSwitchPassword(view, response, view::onLoginSuccess);
    }

    private Boolean checkLoginResponseSso(EPassportApiResponse<MobileSwitchResponse> response) {
        return RxHelper2.checkMobileSwitch(view, response, view::onLoginSuccess);
    }

    private void onAccountSignUpSuccess(final EPassportApiResponse<TokenBaseModel> response) {
        // With a token in the third-party case, loading stays visible until the bind callbacks
        // hide it; without a token, loading is hidden here.
        if (response.getData() != null && response.getData().getAccessToken() != null) {
            String accessToken = response.getData().getAccessToken().getAccessToken();
            if (thirdPartyLogin) {
                bindWeChat(accessToken, response.getData());
            }
        } else {
            view.hideLoading();
        }
        // The account is stored in every branch, before any view callback, so a later bind failure
        // still leaves the user logged in.
        AccountManager.addLinkedAccount(response.getData());
        AccountManager.saveTokenBaseModel(response.getData());
        // A plain mobile sign-up reports success here; the third-party case defers it to
        // onWxBindSuccess or onWxBindError.
        if (!thirdPartyLogin) {
            view.hideLoading();
            view.onLoginSuccess(response.getData());
        }
    }

    private void onAccountSignUpError(final Throwable error) {
        // Reached only for errors the Yoda fallback did not absorb.
        view.hideLoading();
        view.showError(error);
    }

    private void onVoiceCodeError(Throwable e) {
        view.hideLoading();
        view.showSmsError(e);
    }

    private void onVoiceCodeSent(final EPassportApiResponse<NormalResponse> response) {
        // A null response or null data leaves loginStep unchanged, so a first send that returns
        // nothing still leaves dispatchMobileAuth at case 0.
        if (response != null && response.getData() != null) {
            if (response.getData().isExist()) {
                loginStep = 1;
            } else {
                loginStep = 2;
            }
        }
        view.hideLoading();
        view.onSmsSent();
    }

    private void onSmsCodeError(Throwable e) {
        view.hideLoading();
        view.showSmsError(e);
    }

    // 快捷登录和自动注册发送手机验证码接口成功之后的回调
    private void onSmsCodeSent(final EPassportApiResponse<NormalResponse> response) {
        if (response != null && response.getData() != null) {
            if (response.getData().isExist()) {
                loginStep = 1;
            } else {
                loginStep = 2;
            }
        }
        view.hideLoading();
        view.onSmsSent();
    }

    private void onMobileLoginError(final Map<String, String> mobileLoginMap, final Throwable throwable) {
        view.hideLoading();

        // Server code 1046 with MobileSwitchResponse data opens the mobile-switch screen,
        // rebuilding the login map into MobileInfoNew and passing the WeChat state along. Any
        // other failure shows a generic error.
        if ((throwable instanceof ServerException)
                && ((ServerException) throwable).code == 1046) {
            Object data = ((ServerException) throwable).getData();
            if (data instanceof MobileSwitchResponse) {
                view.showMobileSwitch(new MobileInfoNew(mobileLoginMap),
                        (MobileSwitchResponse) data,
                        thirdPartyLogin,
                        authCode);
                return;
            }
        }
        view.showError(throwable);
    }

    /**
     * Login success is reported before onLoginComplete so the token is already delivered when the
     * flow finishes.
     */
    private void onWxBindSuccess(TokenBaseModel tokenBaseModel, EPassportApiResponse response) {
        view.hideLoading();
        view.onLoginSuccess(tokenBaseModel);
        view.onLoginComplete();
    }

    /**
     * A failed bind still reports login success, because the account was already saved; the bind
     * error is shown afterwards.
     */
    private void onWxBindError(TokenBaseModel tokenBaseModel, Throwable error) {
        view.hideLoading();
        view.onLoginSuccess(tokenBaseModel);
        view.showLoginError(error);
    }

    private void onMobileLoginSuccess(final EPassportApiResponse<MobileSwitchResponse> response) {
        // Mirrors onAccountSignUpSuccess: bind when third-party with a token, otherwise hide
        // loading.
        if (response.getData() != null
                && response.getData().getAccessToken() != null) {
            String accessToken = response.getData().getAccessToken().getAccessToken();
            if (thirdPartyLogin) {
                bindWeChat(accessToken, response.getData());
            }
        } else {
            view.hideLoading();
        }
        // 保存用户登录信息
        AccountManager.addLinkedAccount(response.getData());
        AccountManager.saveTokenBaseModel(response.getData());
        // 手机号登录
        if (!thirdPartyLogin) {
            view.hideLoading();
            view.onLoginSuccess(response.getData());
        }
    }

    public final void bindWeChat(String accessToken, TokenBaseModel tokenBaseModel) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        // Without a WeChat code there is nothing to bind, so the method returns without calling
        // the view.
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        // The bind links the new access token to the WeChat code under this app's WeChat app id.
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("code", authCode);
        map.put("appid", WeChatUtils.getWxAppId(view.getActivity2()));
        map.put("thirdCategory", "WECHAT_MOBILE_APP");
        subscriptions.add(ThirdPartyManager.getApi().bindWX(map)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onWxBindSuccess(tokenBaseModel, response), error -> onWxBindError(tokenBaseModel, error)));
    }

    /**
     * YodaVerifier decides from the error whether verification can recover; its callback re-runs
     * sendSmsCodeRequest with the same map.
     */
    private <T> Observable<EPassportApiResponse<T>> fallbackSendSmsCode(Map<String, String> map, Throwable throwable) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, map, (m) -> sendSmsCodeRequest(m));
    }

    private <T> Observable<EPassportApiResponse<T>> fallbackSendVoiceCode(Map<String, String> map, Throwable throwable) {
        view.hideLoading();
        // The retry after verification calls sendVoiceCodeRequest.
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, map, (m) -> sendVoiceCodeRequest(m));
    }

    private <T> Observable<EPassportApiResponse<T>> fallbackMobileLogin(Map<String, String> map, Throwable throwable) {
        view.hideLoading();
        // A retry after verification restarts the whole login pipeline, filters included.
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, map, m -> mobileLoginRequest(m));
    }

    private <T> Observable<EPassportApiResponse<T>> fallbackMobileLoginSso(Map<String, String> map, Throwable throwable) {
        view.hideLoading();
        // Sits after the Yoda fallback, so it sees only errors that fallback re-emits.
        return SsoHelper.handleSsoError(view.getActivity2(), throwable, map, m -> mobileLoginRequest(m));
    }

    private <T> Observable<EPassportApiResponse<T>> fallbackAccountSignUp(Map<String, String> map, Throwable throwable) {
        view.hideLoading();
        // A retry re-enters accountSignUpRequest, which shows loading again.
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, map, m -> accountSignUpRequest(m));
    }

    /**
     * Left empty; the presenter does not react to loading-state changes.
     */
    @Override
    public void setLoadingState(boolean loading) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes pending requests so no callback reaches a destroyed view, and the
        // composite stays usable for new additions.
        subscriptions.clear();
    }
}
