/*
 * handleIntent stores the login token from the launching Intent and shows the account. sendSmsCode
 * and bindPhone each show loading, call their endpoint on the io scheduler and report back on the
 * main thread through one success and one error callback. bindPhone falls back to the stored token
 * when no access token is given. All requests share one CompositeSubscription, which onDestroy
 * clears.
 */
package com.meituan.epassport.manage.loginbind;

import android.content.Intent;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Binds a phone to an account that logged in without one: sends the SMS code to the new phone
 * (/gw/account/bindPhone/sendSmsCode) and binds it with that code (/gw/account/mobileBind).
 */
public class LoginBindPresenter {
    public final LoginBindView view;
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set only by handleIntent; stays null if that was never called or the extra was missing.
     */
    public String loginToken;

    public LoginBindPresenter(LoginBindView view) {
        this.view = view;
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    /** Reads the account and login token the login screen passed and shows whose phone is bound. */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The cast expects an AccountInfoNew; a missing extra gives null, which is passed to the
        // view as is.
        AccountInfoNew accountInfo = (AccountInfoNew) intent.getSerializableExtra("INTENT_KEY_ACCOUNT_INFO");
        loginToken = intent.getStringExtra("INTENT_KEY_ACCOUNT_TOKEN");
        view.showBindInfo(accountInfo, loginToken);
    }

    public void sendSmsCode(int interCode, String phone) {
        Map<String, String> params = new HashMap<>();
        // interCode is sent as a decimal string, so 86 becomes "86".
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", phone);
        view.showLoading();
        subscriptions.add(ManagerApiServiceImpl.getInstance().sendBindSmsCode(params)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((EPassportApiResponse<NormalResponse> response) -> {
                    view.hideLoading();
                    view.onSmsSent();
                }, throwable -> {
                    view.hideLoading();
                    view.onSmsSendError(throwable);
                }));
    }

    public void bindPhone(String accessToken, int interCode, final String phone, String smsCode) {
        Map<String, String> params = new HashMap<>();
        // A given accessToken wins; only a null one falls back to the token from handleIntent.
        params.put("accessToken", accessToken == null ? String.valueOf(loginToken) : accessToken);
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", phone);
        params.put("smsCode", smsCode);
        view.showLoading();
        subscriptions.add(ManagerApiServiceImpl.getInstance().mobileBind(params)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((EPassportApiResponse<NormalResponse> response) -> {
                    view.hideLoading();
                    // email is passed as null because this flow binds only a phone; the phone
                    // reported is the one sent.
                    view.onBindSuccess(null, phone);
                }, throwable -> {
                    view.hideLoading();
                    view.onBindError(throwable);
                }));
    }

    public void skipBind() {
        // No request is made here; the view alone decides how to leave.
        view.hideBindPage();
    }

    public void onDestroy() {
        // Unsubscribes pending requests so their callbacks stop reaching a destroyed screen.
        subscriptions.clear();
    }
}
