/*
 * Drives the forgot-password screen for the logged-in account: it loads the current account's
 * business info, requests an SMS code and checks it, and reports each outcome to a
 * ForgotPasswordView. Each request is an Rx chain that runs on the io scheduler and delivers on
 * the Android main thread. Every resulting Subscription goes into one CompositeSubscription, which
 * onDestroy clears. Both SMS calls build their form parameters from the SDK's stored login and the
 * configured part type. When sending fails, the error goes to YodaVerifier, whose callback sends
 * again with the same parameters.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountPresenter;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ForgotPasswordPresenter extends FindByAccountPresenter implements LifecycleCallback {

    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3319034495416794681L);
    }

    /**
     * Set in the constructor, and every handler below reports to it, so it must be non-null before
     * any request starts.
     */
    public ForgotPasswordView view;
    /**
     * Holds every request started here, so onDestroy can stop all pending callbacks from reaching
     * the view at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public void loadCurrentAccountInfo() {
        // The token is read when this is called. Loading is shown when the chain is subscribed and
        // hidden in either handler.
        Subscription subscription = ManagerApiServiceImpl.getInstance()
                .getCurrentAccountInfo(EPassportSdkManager.getToken())
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(this::handleAccountInfo, this::handleAccountInfoError);

        subscriptions.add(subscription);
    }
    private void handleAccountInfo(EPassportApiResponse response) {
        view.hideLoading();
        // The cast matches the BizAccountInfo payload that IManagerApi declares for
        // getCurrentAccountInfo.
        BizAccountInfo bizAccountInfo = (BizAccountInfo)response.getData();
        view.showBizInfo(bizAccountInfo.getBizAccount());
    }

    private void handleAccountInfoError(Throwable e) {
        view.hideLoading();
        view.onVerifyError(e);
    }

    public ForgotPasswordPresenter(ForgotPasswordView view) {
        super(view);

        this.view = view;
    }

    public void sendFindPasswordSms(int partKey, String partValue) {
        Map<String, String> params = new HashMap<>();

        // partKey 固定传 "0"
        params.put("partType", String.valueOf(SdkConfigHolder.INSTANCE.getConfig().getPartType()));
        params.put("partKey", "0");
        // The send and verify calls both take login from the same EPassportSdkManager value, so
        // both steps refer to the same account.
        params.put("login", EPassportSdkManager.getLogin());

        // True shows the loading indicator at subscribe time; the retry from the verification
        // callback passes false.
        sendSms(params, true);
    }

    public void verifySms(int partKey, String partValue, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("login", EPassportSdkManager.getLogin());
        params.put("smsCode", smsCode);

        // partKey 固定传 "0"
        params.put("partType", String.valueOf(SdkConfigHolder.INSTANCE.getConfig().getPartType()));
        params.put("partKey", "0");

        verifySmsCode(params);
    }

    /**
     * onErrorResumeNext sits after observeOn, so the fallback runs on the main thread, where
     * view.getActivity2() and the verification UI can be used. Because the error is replaced by the
     * fallback's Observable, onSendSmsError only sees errors that YodaVerifier passes on.
     */
    public final void sendSms(Map<String, String> params, boolean withLoading) {
        Subscription subscription = ManagerApiServiceImpl
                .getInstance()
                .findPasswordSendSms(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> fallbackToSmsOnError(params, throwable))
                .doOnSubscribe(() -> showLoadingIf(withLoading))
                .subscribe(response -> onSendSmsSuccess((EPassportApiResponse) response), error -> onSendSmsError((Throwable) error));
        subscriptions.add(subscription);
    }
    private void onSendSmsSuccess(EPassportApiResponse response) {
        view.hideLoading();
        view.onBizInfoLoading();
    }

    private void onSendSmsError(Throwable e) {
        view.hideLoading();
        view.onBizInfoError(e);
    }

    public final void verifySmsCode(Map<String, String> params) {
        // Any error goes straight to onVerifySmsError, with no YodaVerifier fallback as in
        // sendSms.
        Subscription subscription = ManagerApiServiceImpl.getInstance()
                .findPasswordVerifySms(params)
                .subscribeOn(Schedulers.io())
                .compose(RxHelper2.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifySmsSuccess, this::onVerifySmsError);
        subscriptions.add(subscription);
    }

    private void onVerifySmsSuccess(EPassportApiResponse response) {
        view.hideLoading();
        // onNextStep is the only signal to the view that the code was accepted.
        view.onNextStep();
    }

    private void onVerifySmsError(Throwable e) {
        view.hideLoading();
        view.onAccountError(e);
    }

    private Observable fallbackToSmsOnError(Map<String, String> params, Throwable error) {
        // Hidden here because the replaced error no longer reaches onSendSmsError, which would
        // otherwise hide it.
        view.hideLoading();

        return YodaVerifier.handleApiError(view.getActivity2(), error, params, validationResult -> {
            // The retry reuses the same params map, and each retry adds a new subscription to the
            // same composite.
            retrySendSms(params, validationResult);
        });
    }

    private void retrySendSms(Map<String, String> params, Map<String, String> validationResult) {
        // Passing false keeps the loading indicator off while the user is already in the
        // verification flow.
        sendSms(params, false);
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes all held subscriptions but, unlike unsubscribe, leaves the composite
        // usable for later additions.
        subscriptions.clear();
    }

    private void showLoadingIf(boolean condition) {
        if (condition) {
            view.showLoading();
        }
    }
}
