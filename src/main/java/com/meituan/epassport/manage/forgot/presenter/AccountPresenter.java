/*
 * Drives the forgot-account flow for an AccountInfoView. sendSms requests an SMS code for a phone
 * number, and verifySmsAndFetchAccounts submits that code and passes the returned account data to
 * the view. Each request is an Rx chain that calls the API on the IO scheduler, handles the result
 * on the main thread and toggles the view's loading indicator. The SMS request can recover from an
 * API error through YodaVerifier, which sends the same parameters again with loading kept hidden.
 * All chains go into one CompositeSubscription, so clear() cancels every pending request at once.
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
import com.meituan.epassport.manage.forgot.contract.AccountInfoView;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountPresenter {
    static {
        PaladinFacade.recordId(-563316028093059779L);
    }

    /**
     * Every request and callback below calls this directly with no null check.
     */
    public AccountInfoView view;

    /**
     * Holds one subscription per request, including each verifier retry. Once clear() has
     * unsubscribed it, any subscription added later is unsubscribed at once, so requests made
     * after clear() deliver nothing to the view.
     */
    public CompositeSubscription subscriptions;

    public AccountPresenter(AccountInfoView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Cancels every request added so far, and the composite stays unsubscribed afterwards.
     */
    public void clear() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    public void sendSms(String intercode, String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("intercode", intercode);
        params.put("mobile", phoneNumber);
        // The part type comes from the global SDK config and is turned into a string by
        // concatenation, since every parameter value is a String; for example, 2 becomes "2".
        params.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        // true marks a user-started attempt, so loading is shown when the chain is subscribed.
        sendAccountSms(params, true);
    }

    private void retryAccountSms(Map<String, String> params, Map<String, String> extra) {
        // Sends the unchanged parameters again with refresh set to false, so the retry's subscribe
        // step hides the loading indicator instead of showing it again.
        sendAccountSms(params, false);
    }

    // Lets the verifier handle the error and repeat the request once it is resolved
    private Observable retryAccountSmsOnError(Map<String, String> params, Throwable error) {
        // Loading is hidden first so the indicator does not stay on screen while the verifier
        // handles the error.
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), error, params,
                extras -> retryAccountSms(params, extras));
    }

    /**
     * refresh=true marks the first attempt and shows loading; false marks a verifier retry and
     * keeps it hidden.
     */
    private void setLoadingState(boolean refresh) {
        if (refresh) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * Can also be called directly with a prepared map. refresh picks the loading state at
     * subscribe time, and the same map object is reused for any verifier retry.
     */
    public final void sendAccountSms(final Map<String, String> params, final boolean refresh) {
        // onErrorResumeNext comes after observeOn, so the verifier handler runs on the main thread
        // and the Observable it returns replaces the failed stream. Only errors emitted by that
        // replacement reach onError below.
        subscriptions.add(ManagerApiServiceImpl.getInstance().findAccAndPasswordSendSms(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(error -> retryAccountSmsOnError(params, error))
                .doOnSubscribe(() -> setLoadingState(refresh))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // On success the view is told to hide its account info; no response data
                        // is read.
                        view.hideAccountInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onAccountInfoError(e);
                    }
                })));
    }

    /**
     * Sends the same intercode, mobile and partType as sendSms, plus the code the user entered.
     */
    public void verifySmsAndFetchAccounts(String intercode, String mobile, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("intercode", intercode);
        params.put("mobile", mobile);
        params.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        params.put("smsCode", smsCode);
        requestAccountList(params);
    }

    public final void requestAccountList(final Map<String, String> params) {
        // There is no onErrorResumeNext here, unlike the SMS chain. Any API error goes straight to
        // onError and onSmsError with no verifier retry, and loading is shown on every subscribe.
        subscriptions.add(ManagerApiServiceImpl.getInstance().findAccAndPasswordGetAccountList(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> AccountPresenter.this.showLoading())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<AccInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<AccInfo> accInfo) {
                        view.hideLoading();
                        // The view receives the payload, not the response wrapper.
                        view.showAccountInfo(accInfo.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onSmsError(e);
                    }
                })));
    }

    /**
     * It only forwards to view.showLoading(). It is used at subscribe time for the account-list
     * request.
     */
    private void showLoading() {
        view.showLoading();
    }
}
