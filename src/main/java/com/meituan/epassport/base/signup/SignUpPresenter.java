/*
 * Runs the two-step sign-up flow: request an SMS code, then create the account, reporting each
 * outcome to the SignUpView. Each request runs the api call on the io scheduler and delivers
 * results on the Android main thread. Any error goes to YodaVerifier.handleApiError along with the
 * same options map and a callback that reissues the request with the params it is handed, so a
 * retry starts a fresh subscription. Every subscription is collected in one CompositeSubscription,
 * which onDestroy clears.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SignUpPresenter implements LifecycleCallback {

    public SignUpView view;
    /**
     * CompositeSubscription.clear unsubscribes and removes its members but leaves the composite
     * open, so requests added after onDestroy are still tracked.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public IEpassportBaseApi api;

    /**
     * Uses the shared EpassportBaseApiService instance; the two-argument constructor lets a
     * different IEpassportBaseApi be supplied instead.
     */
    public SignUpPresenter(SignUpView view) {
        this(view, EpassportBaseApiService.getInstance());
    }

    public SignUpPresenter(SignUpView view, IEpassportBaseApi api) {
        this.view = view;
        this.api = api;
    }

    /**
     * The country code is sent as a string, so interCode 86 becomes "86" under the "interCode"
     * key.
     */
    public void sendSmsCode(int interCode, String mobile) {
        Map<String, String> options = new HashMap<>();
        options.put("mobile", mobile);
        options.put("interCode", String.valueOf(interCode));
        requestSmsCode(options);
    }

    /**
     * This method takes a raw map so the error handler can run it again with whatever params it
     * returns. Loading is shown here, and both the success path and the error path hide it.
     */
    public final void requestSmsCode(Map<String, String> options) {
        view.showLoading();
        subscriptions.add(
                api.sendSignUpSmsCode(options)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(throwable -> {
                            // If the observable returned here emits, onNext reports success; if it
                            // errors, onError reports the failure.
                            return handleSmsSendError(options, throwable);
                        })
                        .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> response) {
                                view.hideLoading();
                                view.onSmsSendSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.onSmsSendError(e);
                            }
                        }))
        );
    }

    /**
     * The retry callback calls requestSmsCode again, which shows loading and adds a new
     * subscription alongside the failed one.
     */
    private Observable handleSmsSendError(Map options, Throwable throwable) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, options, params -> requestSmsCode(params));
    }

    /**
     * The code is sent under "smsCode" and the captcha under "extChannel"; verifyType is passed
     * through unchanged.
     */
    public void signUp(int interCode, String mobile, String code, String verifyType, String captcha) {
        Map<String, String> options = new HashMap<>();
        options.put("interCode", String.valueOf(interCode));
        options.put("mobile", mobile);
        options.put("smsCode", code);
        options.put("verifyType", verifyType);
        options.put("extChannel", captcha);
        requestSignUp(options);
    }

    /**
     * This mirrors requestSmsCode, but also maps the response through
     * ResponseTokenExpiry.responseHandler on the io thread before switching to the main thread.
     */
    public final void requestSignUp(Map<String, String> options) {
        view.showLoading();
        subscriptions.add(
                api.accountSignUp(options)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .map(ResponseTokenExpiry.responseHandler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(throwable -> {
                            return handleAccountSignUpError(options, throwable);
                        })
                        .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<TokenBaseModel>>() {
                            @Override
                            public void onNext(EPassportApiResponse<TokenBaseModel> response) {
                                view.hideLoading();
                                // The returned model is recorded as a linked account and saved
                                // through AccountManager before the view is told, so the view's
                                // success handler runs after both writes.
                                AccountManager.addLinkedAccount(response.getData());
                                AccountManager.saveTokenBaseModel(response.getData());
                                view.onSignUpSuccess(response.getData());
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.onSignUpError(e);
                            }
                        }))
        );
    }

    /**
     * A retry re-enters requestSignUp with the params passed back, rather than calling signUp.
     */
    private Observable handleAccountSignUpError(Map options, Throwable throwable) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, options, params -> requestSignUp(params));
    }

    /**
     * For example, signUpWithSms(86, mobile, code) ends as signUp(86, mobile, code, "SMS", ""), so
     * extChannel is an empty string.
     */
    public void signUpWithSms(int interCode, String mobile, String code) {
        signUpWithChannel(interCode, mobile, code, "SMS");
    }

    public void signUpWithChannel(int interCode, String mobile, String code, String channel) {
        signUp(interCode, mobile, code, channel, "");
    }

    @Override
    public void onDestroy() {
        // After this, pending requests are unsubscribed and their view callbacks are not
        // delivered.
        subscriptions.clear();
    }

    /**
     * Neither the loading-state hook nor the pause hook does anything in this presenter.
     */
    @Override
    public void setLoadingState(boolean loading) {
    }

    @Override
    public void onPause() {

    }
}
