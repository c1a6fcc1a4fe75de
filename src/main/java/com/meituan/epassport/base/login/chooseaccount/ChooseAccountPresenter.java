/*
 * Logs a user in from the choose-account screen with a ticket plus mobile info. After a
 * third-party login it also binds the new access token to WeChat or a national auth ticket. The
 * three loginWith methods build a post map and pass it, with a login type string, to
 * loginByMobile. That method runs the request on the IO scheduler and delivers results on the main
 * thread. Error handlers from YodaVerifier and SsoHelper are given callbacks that rerun
 * loginByMobile with a new map. The wxTicket and nationTicket fields are stored at entry and read
 * when the result arrives, and every request subscription is held in one CompositeSubscription.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.text.TextUtils;

import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.sso.SsoHelper;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.epassport.base.thirdparty.WeChatUtils;
import com.meituan.epassport.base.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class ChooseAccountPresenter implements LifecycleCallback {
    public ChooseAccountView view;

    public CompositeSubscription subscriptions;
    /**
     * Set by loginWithWeChatTicket and read in handleLoginResult as the bind code. It is never
     * reset, so a later WeChat login overwrites it.
     */
    public String wxTicket;
    public String nationTicket;

    public ChooseAccountPresenter(ChooseAccountView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void setLoadingState(boolean loadingState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes pending login and bind requests, so their callbacks no longer reach
        // the destroyed view. Unlike unsubscribe(), it leaves the composite usable afterwards.
        subscriptions.clear();
    }

    public void showSwitchableAccounts(List<NeedAcctSwitch> needAcctSwitches) {
        view.showAccounts(needAcctSwitches);
    }

    public void loginWithNationTicket(MobileInfoNew mobileInfo, String ticket, String nationTicket) {
        // Returns without any request or callback when the activity is invalid, so the caller gets
        // no error either.
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        // Must be stored before loginByMobile starts, because handleLoginResult reads it only once
        // the response arrives.
        this.nationTicket = nationTicket;
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        // Added after the ticket, so a "ticket" key in createPostMap's result would replace the
        // one put above.
        map.putAll(mobileInfo.createPostMap());
        loginByMobile(map, "THIRDPARTY_NATION");
    }

    public void loginWithWeChatTicket(MobileInfoNew mobileInfo, String ticket, String wxTicket) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        this.wxTicket = wxTicket;
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.putAll(mobileInfo.createPostMap());
        loginByMobile(map, "THIRDPARTY_WX");
    }

    public void loginWithDefaultTicket(MobileInfoNew mobileInfo, String ticket) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.putAll(mobileInfo.createPostMap());
        loginByMobile(map, "THIRDPARTY_DEFAULT");
    }

    /**
     * Errors first go to fallbackMobileLogin. If the observable it returns also fails,
     * fallbackSsoLogin gets that error, and only a failure from there reaches onLoginError. A
     * response reaches handleLoginResult only if both filters return true. The filters pass
     * view.onLoginSuccess as the callback for their switch cases.
     */
    public final void loginByMobile(final Map<String, String> map, final String loginType) {
        subscriptions.add(
                EpassportBaseApiService.getInstance()
                        .mobileLogin(map)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .map(ResponseTokenExpiry.responseHandler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(error -> this.fallbackMobileLogin(map, loginType, error))
                        .onErrorResumeNext(error -> this.fallbackSsoLogin(map, loginType, (Throwable) error))
                        .filter(response -> isLoginResultValid((EPassportApiResponse) response))
                        .filter(response -> isBindResultValid((EPassportApiResponse) response))
                        .subscribe(response -> this.handleLoginResult(loginType, (EPassportApiResponse) response),
                                error -> this.onLoginError((Throwable) error))
        );
    }

    /**
     * Hands the original map to YodaVerifier, along with a callback that starts a new
     * loginByMobile chain under the same login type.
     */
    private Observable fallbackMobileLogin(Map map, String loginType, Throwable error) {
        ChooseAccountPresenter presenter = this;
        return YodaVerifier.handleApiError(presenter.view.getActivity2(), error, map,
                map2 -> presenter.retryFallbackLogin(loginType, map2));
    }

    /**
     * Runs only after the Yoda fallback has itself failed, and receives that failure rather than
     * the original error.
     */
    private Observable fallbackSsoLogin(Map map, String loginType, Throwable error) {
        ChooseAccountPresenter presenter = this;
        return SsoHelper.handleSsoError(presenter.view.getActivity2(), error, map,
                map2 -> presenter.retrySsoLogin(loginType, map2));
    }

    private Boolean isLoginResultValid(EPassportApiResponse response) {
        return RxHelper2.checkMobileSwitchPassword(view, response, view::onLoginSuccess);
    }

    private Boolean isBindResultValid(EPassportApiResponse response) {
        return RxHelper2.checkMobileSwitch(view, response, view::onLoginSuccess);
    }

    private void onLoginError(Throwable error) {
        view.onLoginError(error);
    }

    /**
     * Example: with loginType "THIRDPARTY_WX" and a response whose data has an access token,
     * bindWeChat gets that token and wxTicket. A "THIRDPARTY_DEFAULT" login skips both branches.
     */
    private void handleLoginResult(String loginType, EPassportApiResponse response) {
        if (loginType.equals("THIRDPARTY_WX")
                && response.getData() != null
                && ((MobileSwitchResponse) response.getData()).getAccessToken() != null) {
            this.bindWeChat(((MobileSwitchResponse) response.getData()).getAccessToken().getAccessToken(), wxTicket);
        } else if (loginType.equals("THIRDPARTY_NATION")
                && response.getData() != null
                && ((MobileSwitchResponse) response.getData()).getAccessToken() != null) {
            this.bindNationAuth(((MobileSwitchResponse) response.getData()).getAccessToken().getAccessToken(), nationTicket);
        }
        // Saving the account and calling onLoginSuccess run on every path, right after a bind
        // request is started and without waiting for it to finish.
        AccountManager.addLinkedAccount((TokenBaseModel) response.getData());
        AccountManager.saveTokenBaseModel((TokenBaseModel) response.getData());
        view.onLoginSuccess((TokenBaseModel) response.getData());
    }

    public final void bindNationAuth(String accessToken, String ticket) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }

        // An empty or null ticket skips the bind silently; the login itself has already succeeded.
        if (TextUtils.isEmpty(ticket)) return;

        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("ticket", ticket);
        // The appid and orgId come from the SDK config, while bindWeChat takes its appid from
        // WeChatUtils.
        map.put("appid", SdkConfigHolder.INSTANCE.getConfig().getAppid());
        map.put("orgId", SdkConfigHolder.INSTANCE.getConfig().getOrgId());
        map.put("thirdCategory", "CT_DID_APP");
        subscriptions.add(
                ThirdPartyManager.getApi()
                        .loginBindNationAuth(map)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBindNationSuccess, this::onBindNationError)
        );
    }

    /**
     * Both bind success handlers only refresh the view. Failures differ: a nation bind goes to
     * onNetworkError, a WeChat bind to onFail.
     */
    private void onBindNationSuccess(EPassportApiResponse eFlightApiResponse) {
        view.onRefresh();
    }

    private void onBindNationError(Throwable error) {
        view.onNetworkError(error);
    }

    public final void bindWeChat(String accessToken, String code) {
        if (ActivityUtils.isActivityInvalid(view.getActivity2())) {
            return;
        }

        if (TextUtils.isEmpty(code)) return;

        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("code", code);
        map.put("appid", WeChatUtils.getWxAppId(view.getActivity2()));
        map.put("thirdCategory", "WECHAT_MOBILE_APP");
        subscriptions.add(
                ThirdPartyManager.getApi()
                        .bindWX(map)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBindWeChatSuccess, this::onBindWeChatError)
        );
    }

    private void onBindWeChatSuccess(EPassportApiResponse eFlightApiResponse) {
        view.onRefresh();
    }

    private void onBindWeChatError(Throwable error) {
        view.onFail(error);
    }

    /**
     * Keeping the same loginType lets the retried login still trigger the WeChat or nation bind.
     * Each retry adds its own subscription to the composite.
     */
    private void retryFallbackLogin(String loginType, Map map) {
        loginByMobile(map, loginType);
    }

    private void retrySsoLogin(String loginType, Map map) {
        loginByMobile(map, loginType);
    }
}
