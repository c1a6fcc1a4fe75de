/*
 * Drives the login screen's network work: account login, mobile login, SMS and voice code
 * requests, and binding a WeChat or nation identity once a token arrives. Each entry point,
 * whether a public loginBy* method or a LoginCallbackView callback, first returns early when the
 * view's activity is invalid. It then records the flow kind in thirdPartyType, plus wxCode or
 * ticket, before starting a request. Every request runs on the io scheduler, is delivered on the
 * Android main thread, and is held in one CompositeSubscription that onDestroy clears. When a
 * token arrives, thirdPartyType decides whether bindWeChat or bindNation follows, and the
 * LoginResultView receives each outcome.
 */
package com.meituan.epassport.base.login;

import android.text.TextUtils;

import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;
import com.meituan.epassport.base.sso.SsoHelper;
import com.meituan.epassport.base.thirdparty.ThirdPartyApi;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.epassport.base.thirdparty.WeChatUtils;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.EPassportLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginCallbackView {

    /**
     * Required and never null after construction; every entry point and both bind methods read its
     * activity before doing any work.
     */
    public LoginResultView view;
    public IEpassportBaseApi api;
    public ThirdPartyApi thirdPartyApi;
    /**
     * Every request, including retries started from the error handlers, is added here, so
     * onDestroy cancels all of them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set by loginByWeChat and onMobileError. bindWeChat skips binding when it is null or empty,
     * and a failed mobile login passes it to onMobileSwitch when the flow is WX.
     */
    public String wxCode;
    /**
     * One of THIRDPARTY_DEFAULT, THIRDPARTY_WX or THIRDPARTY_NATION. It is read only when a
     * request finishes, so an entry point called while an earlier request is in flight changes
     * what that earlier success binds.
     */
    public String thirdPartyType = "THIRDPARTY_DEFAULT";
    /**
     * Set by loginByNation and onAccountError and never reset, but it is only read while
     * thirdPartyType is THIRDPARTY_NATION.
     */
    public String ticket;

    /**
     * Uses the shared api service. It passes a null thirdPartyApi when ThirdPartyManager is not
     * initialized, which turns bindNation and bindWeChat into no-ops.
     */
    public LoginPresenter(LoginResultView view) {
        this(view, EpassportBaseApiService.getInstance(),
                ThirdPartyManager.isInitialized() ? ThirdPartyManager.getApi() : null);
    }

    /**
     * A null view throws NullPointerException here. api is not checked, while thirdPartyApi may be
     * null and is checked before each bind.
     */
    public LoginPresenter(LoginResultView view, IEpassportBaseApi api, ThirdPartyApi thirdPartyApi) {
        this.view = Objects.requireNonNull(view, "IEPassportLoginView is null");
        this.api = api;
        this.thirdPartyApi = thirdPartyApi;
    }

    /**
     * The three success callbacks wrap their arguments in an AccountInfoNew and route to
     * loginByWeChat, loginByAccount and loginByNation respectively.
     */
    @Override
    public void onRegisterSuccess(String scenario, String nation, boolean skipPassword, int length, String wxCode) {
        loginByWeChat(new AccountInfoNew(scenario, nation, skipPassword, length), wxCode);
    }

    @Override
    public void onCaptchaSent(String scenario, String nation, boolean skipPassword, int length) {
        loginByAccount(new AccountInfoNew(scenario, nation, skipPassword, length));
    }

    @Override
    public void onLoginSuccess(String scenario, String nation, boolean skipPassword, int length, String ticket) {
        loginByNation(new AccountInfoNew(scenario, nation, skipPassword, length), ticket);
    }


    /**
     * Resets the flow to default, so a mobile login started here binds nothing on success and
     * passes an empty credential on a 1046 mobile switch.
     */
    @Override
    public void onVerifyError(int code, String content, String requestCode, String sessionToken) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        thirdPartyType = "THIRDPARTY_DEFAULT";
        mobileLogin(new MobileInfoNew(code, content, requestCode, sessionToken, false).createPostMap());
    }

    /**
     * Stores the ticket before the request so that bindNation, or the 1046 mobile-switch handler,
     * can read it once the request completes.
     */
    @Override
    public void onAccountError(int code, String nation, String login, String sessionToken, String ticket) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        this.ticket = ticket;
        thirdPartyType = "THIRDPARTY_NATION";
        mobileLogin(new MobileInfoNew(code, nation, login, sessionToken, false).createPostMap());
    }

    /**
     * Stores wxCode before the request for the same reason, so bindWeChat or onMobileSwitch can
     * read it afterwards.
     */
    @Override
    public void onMobileError(int code, String nation, String login, String sessionToken, String wxCode) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        this.wxCode = wxCode;
        thirdPartyType = "THIRDPARTY_WX";
        mobileLogin(new MobileInfoNew(code, nation, login, sessionToken, false).createPostMap());
    }

    /**
     * Turns the error into an SMS code request. onRequestError below does the same for a voice
     * code.
     */
    @Override
    public void onLoginError(int code, String content) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        requestSmsCode(SmsInfo.createInfo(code, content).createPostMap());
    }

    @Override
    public void onRequestError(int code, String content) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        requestVoiceCode(SmsInfo.createInfo(code, content).createPostMap());
    }

    /**
     * thirdPartyType is reset before the null check. A null accountInfo therefore still clears a
     * previous WX or NATION mode, though no request is made.
     */
    public final void loginByAccount(AccountInfoNew accountInfo) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        thirdPartyType = "THIRDPARTY_DEFAULT";
        if (accountInfo == null) {
            return;
        }
        performAccountLogin(accountInfo, accountInfo.createPostMap());
    }

    /**
     * Same shape as loginByAccount, except that the ticket is stored first so bindNation can use
     * it after a successful token.
     */
    public final void loginByNation(AccountInfoNew accountInfo, String ticket) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        this.ticket = ticket;
        thirdPartyType = "THIRDPARTY_NATION";
        if (accountInfo == null) {
            return;
        }
        performAccountLogin(accountInfo, accountInfo.createPostMap());
    }

    /**
     * Stores wxCode and switches to WX mode. For example, wxCode "abc" followed by a success with
     * access token "t" makes bindWeChat post code "abc" with accessToken "t".
     */
    public final void loginByWeChat(AccountInfoNew accountInfo, String wxCode) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        this.wxCode = wxCode;
        thirdPartyType = "THIRDPARTY_WX";
        if (accountInfo == null) {
            return;
        }
        performAccountLogin(accountInfo, accountInfo.createPostMap());
    }

    /**
     * postMap is passed separately from accountInfo because a verification retry restarts this
     * method with a new map, while still using accountInfo for the remember-password step.
     */
    public final void performAccountLogin(final AccountInfoNew accountInfo, final Map<String, String> postMap) {
        EPassportLogger.logLoginStart(1);
        view.showLoading();
        // The first onErrorResumeNext handles the original error. The second sees only an error
        // from the first handler's observable, or one it rethrows. A response that either filter
        // rejects never reaches onNext or onError, so neither branch hides the loading indicator
        // for it.
        subscriptions.add(api.accountLogin(postMap)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(ResponseTokenExpiry.responseHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackAccountLogin(postMap, accountInfo, e))
                .onErrorResumeNext(e -> fallbackAccountLoginSso(postMap, accountInfo, (Throwable) e))
                .filter(response -> validateAccountLogin((EPassportApiResponse) response))
                .filter(response -> validateAccountLoginSecondary((EPassportApiResponse) response))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<TokenBaseModel>>() {
                    @Override
                    public void onNext(EPassportApiResponse<TokenBaseModel> tokenBaseModelEPassportApiResponse) {
                        // The logger calls use 1 throughout this pipeline and 2 throughout
                        // mobileLogin.
                        EPassportLogger.logLoginSuccess(1);
                        view.hideLoading();

                        // Binding and the bind-mobile prompt need an access token, so both are
                        // skipped when data or its token is null. The account bookkeeping below
                        // still runs with the same data.
                        if (tokenBaseModelEPassportApiResponse.getData() != null && tokenBaseModelEPassportApiResponse.getData().getAccessToken() != null) {
                            String accessToken = tokenBaseModelEPassportApiResponse.getData().getAccessToken().getAccessToken();
                            if (thirdPartyType.equals("THIRDPARTY_WX")) {
                                bindWeChat(accessToken);
                            } else if (thirdPartyType.equals("THIRDPARTY_NATION")) {
                                bindNation(accessToken);
                            }

                            // needChange may be null. Only a non-null value with isNeedBindMobile
                            // true sends the account and token to onAccountInfo.
                            if (tokenBaseModelEPassportApiResponse.getData().getNeedChange() != null && tokenBaseModelEPassportApiResponse.getData().getNeedChange().isNeedBindMobile()) {
                                view.onAccountInfo(accountInfo, accessToken);
                            }
                        }

                        AccountManager.addLinkedAccount(tokenBaseModelEPassportApiResponse.getData());
                        AccountManager.saveTokenBaseModel(tokenBaseModelEPassportApiResponse.getData());
                        // Remembered credentials are saved under the login. Otherwise any earlier
                        // saved entry for that login is removed, so unticking remember password
                        // forgets it.
                        if (accountInfo.isRememberPassword()) {
                            AccountManager.saveHistoryAccount(accountInfo.getLogin(), accountInfo.getPassword());
                        } else {
                            AccountManager.removeHistoryAccount(accountInfo.getLogin());
                        }
                        // Called last, after the token, linked account and history have been
                        // stored.
                        view.onTokenReceived(tokenBaseModelEPassportApiResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        EPassportLogger.logLoginFailure(1, e);
                        view.hideLoading();
                        // Any error that survives both fallback handlers ends here.
                        view.onTokenError(e);
                    }
                })));
    }

    /**
     * Takes a ready post map rather than a MobileInfoNew because verification retries call back
     * into this method with a replacement map.
     */
    public final void mobileLogin(final Map<String, String> postMap) {
        EPassportLogger.logLoginStart(2);
        view.showLoading();
        subscriptions.add(api.mobileLogin(postMap)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(ResponseTokenExpiry.responseHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackMobileLogin(postMap, e))
                .onErrorResumeNext(e -> fallbackMobileLoginSso(postMap, (Throwable) e))
                .filter(response -> validateMobileLogin((EPassportApiResponse) response))
                .filter(response -> validateMobileLoginSecondary((EPassportApiResponse) response))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<MobileSwitchResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<MobileSwitchResponse> tokenResponse) {
                        EPassportLogger.logLoginSuccess(2);
                        view.hideLoading();

                        if (tokenResponse.getData() != null && tokenResponse.getData().getAccessToken() != null) {
                            String accessToken = tokenResponse.getData().getAccessToken().getAccessToken();
                            if (thirdPartyType.equals("THIRDPARTY_WX")) {
                                bindWeChat(accessToken);
                            } else if (thirdPartyType.equals("THIRDPARTY_NATION")) {
                                bindNation(accessToken);
                            }
                        }

                        AccountManager.addLinkedAccount(tokenResponse.getData());
                        AccountManager.saveTokenBaseModel(tokenResponse.getData());
                        view.onTokenReceived(tokenResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        EPassportLogger.logLoginFailure(2, e);
                        view.hideLoading();
                        // Only ServerException gets special handling. onTokenError still runs
                        // after either special case.
                        if (e instanceof ServerException) {
                            ServerException serverException = (ServerException) e;
                            // Code 1046 carrying MobileSwitchResponse data opens the switch flow.
                            // The credential passed is wxCode in WX mode, ticket in NATION mode,
                            // and "" otherwise.
                            if (serverException.code == 1046 && serverException.getData() instanceof MobileSwitchResponse) {
                                String wxCode = thirdPartyType.equals("THIRDPARTY_WX") ? LoginPresenter.this.wxCode :
                                        (thirdPartyType.equals("THIRDPARTY_NATION") ? ticket : "");
                                view.onMobileSwitch(
                                        new MobileInfoNew(postMap),
                                        (MobileSwitchResponse) serverException.getData(),
                                        thirdPartyType,
                                        wxCode);
                            } else if (serverException.code == 1004) {
                                view.showMessage(serverException.getMessage());
                            }
                        }
                        view.onTokenError(e);
                    }
                })));
    }

    /**
     * Links a nation identity to the new access token. It is skipped when the activity is gone or
     * no third-party api exists.
     */
    public final void bindNation(String aToken) {

        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        if (thirdPartyApi == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", aToken);
        // Uses the ticket stored by loginByNation or onAccountError. The app and org ids come from
        // the shared SDK config.
        map.put("ticket", ticket);
        SdkConfigHolder sdkConfigHolder = SdkConfigHolder.INSTANCE;
        map.put("appid", sdkConfigHolder.getConfig().getAppid());
        map.put("orgId", sdkConfigHolder.getConfig().getOrgId());
        map.put("thirdCategory", "CT_DID_APP");

        subscriptions.add(thirdPartyApi.loginBindNationAuth(map)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        view.hideLoading3();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onNetworkError(e);
                    }
                })));
    }

    /**
     * Links the WeChat code stored in wxCode to the new access token. TextUtils.isEmpty returns
     * early for both a null and an empty code.
     */
    public final void bindWeChat(String aToken) {

        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        if (TextUtils.isEmpty(wxCode)) {
            return;
        }
        if (thirdPartyApi == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", aToken);
        map.put("code", wxCode);
        // The WeChat app id is looked up from the current activity, which the check above ensured
        // is still valid.
        map.put("appid", WeChatUtils.getWxAppId(view.getActivity2()));
        map.put("thirdCategory", "WECHAT_MOBILE_APP");

        subscriptions.add(thirdPartyApi.bindWX(map)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        view.onLoginCancelled();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onSendCodeError(e);
                    }
                })));
    }


    /**
     * Requests an SMS login code. A failure goes through the verification handler, which can retry
     * with a new map, before onError reports a network error.
     */
    public final void requestSmsCode(final Map<String, String> postMap) {
        view.showLoading();
        subscriptions.add(api.sendLoginSmsCode(postMap)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackSmsCode(postMap, e))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponse) {
                        EPassportLogger.logSmsSuccess();
                        view.hideLoading();
                        view.hideLoading2();
                    }

                    @Override
                    public void onError(Throwable e) {
                        EPassportLogger.logSmsFailure(e);
                        view.hideLoading();
                        view.onNetworkError(e);
                    }
                })));
    }

    /**
     * Same as requestSmsCode but for a voice code, and without the SMS success and failure
     * logging.
     */
    public final void requestVoiceCode(final Map<String, String> postMap) {
        view.showLoading();
        subscriptions.add(api.sendLoginVoiceCode(postMap)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> fallbackVoiceCode(postMap, e))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponse) {
                        view.hideLoading();
                        view.hideLoading2();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onNetworkError(e);
                    }
                })));
    }

    /**
     * CompositeSubscription.clear unsubscribes every request but leaves the composite usable, so
     * later requests can still be added to it.
     */
    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    @Override
    public void setLoadingState(boolean isLoading) {

    }

    @Override
    public void onPause() {

    }

    /**
     * Used as a filter, so false drops the response. The view and its onTokenReceived are passed
     * to the RxHelper2 check helper.
     */
    private Boolean validateAccountLogin(EPassportApiResponse response) {
        return RxHelper2.checkResponseWithVerify(this.view, response, this.view::onTokenReceived);
    }

    private Boolean validateAccountLoginSecondary(EPassportApiResponse response) {
        return RxHelper2.checkLoginResponse(this.view, response, this.view::onTokenReceived);
    }

    private Boolean validateMobileLogin(EPassportApiResponse response) {
        return RxHelper2.checkMobileSwitchPassword(this.view, response, this.view::onTokenReceived);
    }

    private Boolean validateMobileLoginSecondary(EPassportApiResponse response) {
        return RxHelper2.checkMobileSwitch(this.view, response, this.view::onTokenReceived);
    }

    /**
     * Hides loading before handing the error to the verification handler. If it retries,
     * performAccountLogin calls showLoading again for the new request.
     */
    private Observable fallbackAccountLogin(Map<String, String> postMap, AccountInfoNew accountInfo, Throwable e) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), e, postMap, map -> this.retryAccountLogin(accountInfo, map));
    }

    /**
     * Receives errors that the first handler passed on. An SSO retry restarts account login with
     * the map that SsoHelper supplies.
     */
    private Observable fallbackAccountLoginSso(Map<String, String> postMap, AccountInfoNew accountInfo, Throwable e) {
        view.hideLoading();
        return SsoHelper.handleSsoError(view.getActivity2(), e, postMap, map -> this.retryAccountLoginSecondary(accountInfo, map));
    }

    /**
     * Verification retry for mobile login: mobileLogin restarts with the updated map and adds a
     * new subscription.
     */
    private Observable fallbackMobileLogin(Map<String, String> postMap, Throwable e) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), e, postMap, map -> this.mobileLogin(map));
    }

    private Observable fallbackMobileLoginSso(Map<String, String> postMap, Throwable e) {
        view.hideLoading();
        return SsoHelper.handleSsoError(view.getActivity2(), e, postMap, map -> this.mobileLogin(map));
    }

    /**
     * Verification retry for the SMS code, resending with the map the handler supplies.
     */
    private Observable fallbackSmsCode(Map<String, String> postMap, Throwable e) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), e, postMap, map -> this.requestSmsCode(map));
    }

    private Observable fallbackVoiceCode(Map<String, String> postMap, Throwable e) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), e, postMap, map -> this.requestVoiceCode(map));
    }

    /**
     * Restarts the whole account pipeline with the same accountInfo and the map the verifier
     * returned. retryAccountLoginSecondary does the same for the SSO path.
     */
    private void retryAccountLogin(AccountInfoNew accountInfo, Map<String, String> map) {
        this.performAccountLogin(accountInfo, map);
    }

    private void retryAccountLoginSecondary(AccountInfoNew accountInfo, Map<String, String> map) {
        this.performAccountLogin(accountInfo, map);
    }
}
