/*
 * Each public action builds a parameter map and hands it to a private sender. The sender shows
 * loading, calls the ManagerApiServiceImpl endpoint on the io scheduler and delivers results on
 * the main thread. A failure first goes to retry, which hides loading and gives YodaVerifier the
 * error plus a resend callback that reruns the same sender with the same map. Binding adds a
 * second error stage that turns server codes 1056 and 1018 into their own view calls. All requests
 * share one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.manage.bindemail;

import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** Drives the old-email and new-email code steps of binding an email (/gw/modifyEmail/*), like BindPhonePresenter does for phones. */
public class BindEmailPresenter {
    public final BindEmailView view;
    /**
     * Holds every in-flight request so onDestroy can unsubscribe them together; clear leaves the
     * composite usable for later calls.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public BindEmailPresenter(BindEmailView view) {
        this.view = view;
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    /** Sends a code to the new email address. */
    public void sendEmailCode(String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        sendEmailCodeWithParams(params);
    }

    private void sendEmailCodeWithParams(final Map<String, String> params) {
        view.showLoading();
        // onErrorResumeNext sits after observeOn, so retry and every view call it makes run on the
        // main thread.
        subscriptions.add(ManagerApiServiceImpl.getInstance().sendEmailCode(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> retry(e, params, this::sendEmailCodeWithParams))
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.showEmailCodeSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When an error gets this far, retry has already called hideLoading once,
                        // so the view is told to hide it a second time.
                        view.hideLoading();
                        view.showSendEmailCodeError(e);
                    }
                })));
    }

    /** Sends a code to the account's current email; the server knows it from the session. */
    public void sendOldEmailCode2() {
        // Sends no parameters of its own; this same empty map object is what retry hands back to
        // the resend.
        sendOldEmailCodeWithParams(new HashMap<>());
    }

    private void sendOldEmailCodeWithParams(final Map<String, String> params) {
        view.showLoading();
        subscriptions.add(ManagerApiServiceImpl.getInstance().sendOldEmailCode(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> retry(e, params, this::sendOldEmailCodeWithParams))
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.showOldEmailCodeSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showSendOldEmailCodeError(e);
                    }
                })));
    }

    /**
     * Sends the old email's code under the key emailCode; success calls showOldEmailVerified,
     * failure calls showVerifyOldEmailCodeError.
     */
    public void verifyOldEmailCode2(String emailCode) {
        Map<String, String> params = new HashMap<>();
        params.put("emailCode", emailCode);
        verifyOldEmailCodeWithParams(params);
    }

    private void verifyOldEmailCodeWithParams(final Map<String, String> params) {
        view.showLoading();
        subscriptions.add(ManagerApiServiceImpl.getInstance().verifyOldEmailCode(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> retry(e, params, this::verifyOldEmailCodeWithParams))
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.showOldEmailVerified();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showVerifyOldEmailCodeError(e);
                    }
                })));
    }

    /** Verifies the new email's code, which binds it; forceBind 1 resends after the 1018 prompt. */
    public void bindEmail(String email, String emailCode, int forceBind) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("emailCode", emailCode);
        // forceBind travels as a decimal string under the lower-case key forcebind, so 1 becomes
        // "1".
        params.put("forcebind", String.valueOf(forceBind));
        bindEmailWithParams(params);
    }

    /**
     * Public so the screen can resend the map it received in showVerificationRequired, with
     * forcebind changed, without rebuilding it.
     */
    public void bindEmailWithParams(final Map<String, String> params) {
        view.showLoading();
        // Errors pass through two stages in order. retry runs first, and handleBindError only sees
        // what retry's observable emits as an error. So 1056 and 1018 are handled here only when
        // the verifier passes them on.
        subscriptions.add(ManagerApiServiceImpl.getInstance().verifyEmailCode(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> retry(e, params, this::bindEmailWithParams))
                .onErrorResumeNext(e -> handleBindError(params, (Throwable) e))
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // The bound address is read from the map, so a resent map reports the
                        // email it actually carried.
                        view.showEmailBound(params.get("email"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showBindEmailError(e);
                    }
                })));
    }

    /** 1056 and 1018 end the stream with their own view callbacks; other errors go on to onError. */
    private Observable handleBindError(Map<String, String> params, Throwable e) {
        // Loading is hidden for every error here, including those passed on to onError, which
        // hides it again.
        view.hideLoading();
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            if (serverException.code == 1056) {
                view.showBindConflict(e);
                // Observable.empty completes without onNext or onError, so neither showEmailBound
                // nor showBindEmailError runs for these codes.
                return Observable.empty();
            } else if (serverException.code == 1018) {
                view.showVerificationRequired(params, serverException.errorMessage);
                return Observable.empty();
            }
        }
        // Any other error, including exceptions that are not ServerException, continues to the
        // subscriber's onError.
        return Observable.error(e);
    }

    /** Lets the risk verification (yoda) take the error and resend the same params when it passes. */
    private Observable retry(Throwable e, Map<String, String> params, rx.functions.Action1<Map<String, String>> resend) {
        view.hideLoading();
        // resend is the sender method itself, so a passed verification reruns the whole request
        // and shows loading again.
        return YodaVerifier.handleApiError(view.getActivity2(), e, params, resend);
    }

    public void onDestroy() {
        // Unsubscribes every pending request so no callback reaches a destroyed screen.
        subscriptions.clear();
    }
}
