/*
 * Drives the find-password flow for a ForgotAccountView through three requests keyed by a login
 * account. loadMaskMobile fetches the masked phone number for the account, sendSms asks the server
 * to send a code, and verifySms submits that code. Each request is an Rx chain that calls the API
 * on the IO scheduler, handles results on the main thread and toggles the view's loading
 * indicator. The mask-mobile and SMS requests send API errors through YodaVerifier, which repeats
 * the request with the same parameters and loading hidden; verifySms has no such retry. All chains
 * go into this class's own CompositeSubscription, which onDestroy cancels.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountPresenter;
import com.meituan.epassport.manage.forgot.contract.ForgotAccountView;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindPasswordPresenter extends FindByAccountPresenter {

    static {
        PaladinFacade.recordId(7339937525589255571L);
    }

    /**
     * Each request and each verifier retry adds to this composite. After onDestroy unsubscribes
     * it, any new request is cancelled as soon as it is added.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The view is kept here with its ForgotAccountView type so the callbacks below can call its
     * methods; the parent constructor also receives it.
     */
    public ForgotAccountView view;

    public FindPasswordPresenter(ForgotAccountView view) {
        super(view);
        this.view = view;
    }

    public void loadMaskMobile(String account) {
        Map<String, String> params = new HashMap<>();
        // All three requests identify the user by the login key. The part type comes from the
        // global SDK config and is made a string by concatenation (for example, 2 becomes "2"),
        // and partKey is fixed at "0".
        params.put("login", account);
        params.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        params.put("partKey", "0");
        // true marks the user-started call, so loading is shown when the chain is subscribed.
        requestMaskMobile(params, true);
    }

    private void retryMaskMobile(Map<String, String> params, Map<String, String> extra) {
        // Repeats the request with the same map and refresh set to false, so the retry's subscribe
        // step hides loading instead of showing it again.
        requestMaskMobile(params, false);
    }

    // Lets the verifier handle the error and repeat the request once it is resolved
    private Observable retryMaskMobileOnError(Map<String, String> params, Throwable error) {
        // Loading is hidden before the verifier takes over, so it does not stay on screen while
        // the error is resolved.
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), error, params,
                extras -> retryMaskMobile(params, extras));
    }

    /**
     * refresh=true is the user-started first request and shows loading; false is a verifier retry
     * and keeps it hidden.
     */
    private void setMaskMobileLoading(boolean refresh) {
        if (refresh) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * refresh sets the loading state at subscribe time. params is captured by the error handler
     * and reused unchanged if the verifier starts a retry.
     */
    public final void requestMaskMobile(final Map<String, String> params, boolean refresh) {
        // The error handler comes after observeOn, so it runs on the main thread, and the
        // Observable the verifier returns replaces the failed stream. onError below sees only
        // errors emitted by that replacement.
        subscriptions.add(ManagerApiServiceImpl.getInstance().findPasswordGetMaskMobile(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(error -> retryMaskMobileOnError(params, error))
                .doOnSubscribe(() -> setMaskMobileLoading(refresh))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<PhoneInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<PhoneInfo> phoneInfo) {
                        view.hideLoading();
                        // The masked number is shown only when the wrapper, its data and its
                        // maskMobile are all non-null. Otherwise the call ends with loading hidden
                        // and nothing else shown.
                        if (phoneInfo != null && phoneInfo.getData() != null && phoneInfo.getData().getMaskMobile() != null) {
                            view.showMaskedPhone(phoneInfo.getData().getMaskMobile());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onVerifyError(e);
                    }
                })));
    }

    /**
     * Builds the same three parameters as loadMaskMobile and starts the SMS request as a
     * user-started attempt, with loading shown.
     */
    public void sendSms(String account) {
        Map<String, String> params = new HashMap<>();
        params.put("login", account);
        params.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        params.put("partKey", "0");
        sendSmsRequest(params, true);
    }

    private void retrySms(Map<String, String> params, Map<String, String> extras) {
        // Follows the same retry pattern as the mask-mobile request: unchanged parameters and
        // refresh set to false.
        sendSmsRequest(params, false);
    }

    // Lets the verifier handle the error and repeat the request once it is resolved
    private Observable retrySmsOnError(Map<String, String> params, Throwable error) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), error, params,
                extras -> retrySms(params, extras));
    }

    /**
     * true shows loading for the user-started send; false hides it for a verifier retry.
     */
    private void setSmsLoading(boolean refresh) {
        if (refresh) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    public final void sendSmsRequest(final Map<String, String> params, final boolean refresh) {
        // The chain has the same order as requestMaskMobile: API errors go to the verifier on the
        // main thread before they can reach the subscriber.
        subscriptions.add(ManagerApiServiceImpl.getInstance().findPasswordSendSms(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(error -> retrySmsOnError(params, error))
                .doOnSubscribe(() -> setSmsLoading(refresh))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // Success only signals the view; the NormalResponse payload is not read.
                        view.showAccountFound();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onAccountError(e);
                    }
                })));
    }

    /**
     * Adds the code the user entered to the same login, partType and partKey that were used to
     * send it.
     */
    public void verifySms(String account, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("login", account);
        params.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        params.put("partKey", "0");
        params.put("smsCode", smsCode);
        // There is no onErrorResumeNext here, so a failed verification goes straight to onSmsError
        // without a verifier retry; loading is shown on every subscribe.
        subscriptions.add(ManagerApiServiceImpl.getInstance().findPasswordVerifySms(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.onSmsSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onSmsError(e);
                    }
                })));
    }

    /**
     * Overrides the parent's onDestroy and unsubscribes this class's composite, so pending
     * requests made here deliver nothing afterwards.
     */
    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
