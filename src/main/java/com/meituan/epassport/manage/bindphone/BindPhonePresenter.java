/*
 * Runs the phone-rebinding flow against ManagerApiServiceImpl in four steps: send an SMS code to
 * the old phone, verify it, send a code to the new phone, then verify the new phone to bind it.
 * Each public entry builds a String map of request parameters and passes it to one of four request
 * methods. Each request method shows loading, runs the call on the io scheduler, delivers results
 * on the main thread, and reports through the matching BindPhoneView callback. On failure, each
 * request first hands the error to YodaVerifier.handleApiError together with a reference to
 * itself, so the same request can be reissued with the same map.
 */
package com.meituan.epassport.manage.bindphone;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountPresenter;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Passes the same view to the parent constructor and keeps its own typed reference in
 * bindPhoneView for the bind-specific callbacks.
 */
public class BindPhonePresenter extends FindByAccountPresenter implements LifecycleCallback {
    /**
     * Both overrides are no-ops. Pausing does not cancel requests, and loading is driven through
     * bindPhoneView.showLoading and hideLoading instead of setLoadingState.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public BindPhoneView bindPhoneView;

    /**
     * Kept apart from the parent's state. onDestroy clears it, which cancels the held requests but
     * leaves the composite usable for new ones.
     */
    public CompositeSubscription subscriptions2;

    static {
        PaladinFacade.recordId(2022481655913144378L);
    }

    public BindPhonePresenter(BindPhoneView bindPhoneView) {
        super(bindPhoneView);
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bindPhoneView},this,changeQuickRedirect,2477296))
        {
            PatchProxy.accessDispatch(new Object[]{bindPhoneView},this,changeQuickRedirect,2477296);
            return;
        }
        subscriptions2 = new CompositeSubscription();
        this.bindPhoneView = bindPhoneView;
    }

    /**
     * Returns subscriptions2, the composite that onDestroy clears.
     */
    public CompositeSubscription getSubscriptions() {
        return subscriptions2;
    }

    public void requestOldMobileSmsCode() {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,4582814))
        {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,4582814);
            return;
        }
        // Sends an empty parameter map, so no phone number goes with this request.
        sendOldMobileSmsCode2(new HashMap<>());
    }

    public void resendOldMobileSmsCode(int interCode, String oldMobile) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{interCode, oldMobile},this,changeQuickRedirect,15962779))
        {
            PatchProxy.accessDispatch(new Object[]{interCode, oldMobile},this,changeQuickRedirect,15962779);
            return;
        }
        // A resend is the same call as the first send.
        requestOldMobileSmsCode();
    }

    public void verifyOldMobileCode(int interCode, String oldMobile, String smsCode) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{interCode, oldMobile, smsCode},this,changeQuickRedirect,15023604))
        {
            PatchProxy.accessDispatch(new Object[]{interCode, oldMobile, smsCode},this,changeQuickRedirect,15023604);
            return;
        }
        // Delegates to submitOldMobileSmsCode, which builds a one-entry map holding only smsCode.
        submitOldMobileSmsCode(smsCode);

    }

    public void bindNewMobile(int interCode, String newMobile, String smsCode, int forceBind) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{interCode, newMobile, smsCode, forceBind},this,changeQuickRedirect,
                12674477))
        {
            PatchProxy.accessDispatch(new Object[]{interCode, newMobile, smsCode, forceBind},this,
                    changeQuickRedirect,12674477);
            return;
        }
        // Numbers are sent as decimal strings; for example, interCode 86 and forceBind 0 become
        // "86" and "0". This map instance is reused if YodaVerifier reissues the request, and it
        // is handed to onForceBindRequired when the server returns 1018.
        Map<String, String> params = new HashMap<>();
        params.put("phone", newMobile);
        params.put("smsCode", smsCode);
        params.put("interCode", String.valueOf(interCode));
        params.put("forcebind", String.valueOf(forceBind));
        // partType is read from the global SDK config at call time, and the empty-string
        // concatenation turns it into a String.
        params.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        verifyNewMobile2(params);
    }

    public void verifyNewMobile2(final Map<String, String> params) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params},this,changeQuickRedirect,1697864))
        {
            PatchProxy.accessDispatch(new Object[]{params},this,changeQuickRedirect,1697864);
            return;
        }
        // Every exit path hides this loading indicator again: onNext, onError, and both error
        // handlers. The handlers hide it before any reissue calls showLoading again.
        bindPhoneView.showLoading();
        // The stream runs in this order: the request, then responseTransformer, then the io and
        // main-thread schedulers, then two error stages, then the subscriber.
        subscriptions2.add(
                ManagerApiServiceImpl.getInstance()
                        .verifyNewMobile(params)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(e -> retryVerifyNewMobile(params, e))
                        .onErrorResumeNext(e -> handleNewMobileError(params, (Throwable) e))
                        .subscribe(new SelfSafeSubscriber(
                                new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {

                                    // Success path: the server accepted the new phone and code.
                                    @Override
                                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                                        bindPhoneView.hideLoading();
                                        // Reports the values that were sent, read from the request
                                        // map rather than the response, so interCode arrives as a
                                        // String.
                                        bindPhoneView.onNewMobileVerified(params.get("interCode"),
                                                params.get("phone"));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Reached only for errors that handleNewMobileError
                                        // rethrows.
                                        bindPhoneView.hideLoading();
                                        bindPhoneView.onNewMobileVerifyError(e);
                                    }
                                })));
    }

    /**
     * Returns Observable.empty() for the two recognized server codes, so the subscriber completes
     * with neither onNext nor onError and the view is told through a dedicated callback instead.
     * Any other error is rethrown with Observable.error and reaches onError, which calls
     * onNewMobileVerifyError.
     */
    private Observable handleNewMobileError(final Map<String, String> params, Throwable e) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params, e},this,changeQuickRedirect,13232527))
        {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, e},this,changeQuickRedirect, 13232527);
        }
        bindPhoneView.hideLoading();
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            // Only ServerException carries a server code; network and other failures skip both
            // checks and are rethrown.
            if (serverException.code == 1056) {
                // the phone is already bound
                bindPhoneView.onPhoneBound(e);
                return Observable.empty();
            } else if (serverException.code == 1018) {
                // binding has to be forced
                bindPhoneView.onForceBindRequired(params, serverException.errorMessage);
                // In the forced-binding case the view receives the same request map, still holding
                // its forcebind value, plus the server's error message.
                return Observable.empty();
            }
        }
        return Observable.error(e);
    }

    /**
     * Hides loading first; if handleApiError reissues the request through the method reference,
     * verifyNewMobile2 shows loading again. The handler also receives the host activity, the error
     * and the original map.
     */
    private Observable retryVerifyNewMobile(final Map<String, String> params, Throwable e) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params, e},this,changeQuickRedirect,6104586))
        {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, e},this,changeQuickRedirect, 6104586);
        }
        bindPhoneView.hideLoading();
        return YodaVerifier.handleApiError(bindPhoneView.getActivity2(), e, params, this::verifyNewMobile2);
    }

    /**
     * Same shape as verifyNewMobile2 but with only one error stage: whatever the YodaVerifier step
     * emits as an error goes straight to onOldMobileVerifyError.
     */
    public final void verifyOldMobile2(final Map<String, String> params) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params},this,changeQuickRedirect,4635180))
        {
            PatchProxy.accessDispatch(new Object[]{params},this,changeQuickRedirect,4635180);
            return;
        }
        bindPhoneView.showLoading();
        // The position of subscribeOn relative to compose does not matter. In RxJava 1,
        // subscribeOn moves the subscription to io wherever it sits, while observeOn affects only
        // the operators below it, so onErrorResumeNext and the subscriber run on the main thread.
        ManagerApiServiceImpl.getInstance()
                .verifyOldMobile(params)
                .subscribeOn(Schedulers.io())
                .compose(RxHelper2.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> retryVerifyOldMobile(params, e))
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        bindPhoneView.hideLoading();
                        bindPhoneView.onOldMobileVerified();
                    }

                    @Override
                    public void onError(Throwable e) {
                        bindPhoneView.hideLoading();
                        bindPhoneView.onOldMobileVerifyError(e);
                    }
                }));
    }

    /**
     * Mirrors retryVerifyNewMobile for the old-phone check, reissuing the request through
     * verifyOldMobile2.
     */
    private Observable retryVerifyOldMobile(final Map<String, String> params, Throwable e) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params, e},this,changeQuickRedirect,10530725))
        {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, e},this,changeQuickRedirect, 10530725);
        }
        bindPhoneView.hideLoading();
        return YodaVerifier.handleApiError(bindPhoneView.getActivity2(), e, params, this::verifyOldMobile2);
    }

    public void submitOldMobileSmsCode(String smsCode) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{smsCode},this,changeQuickRedirect,7602553))
        {
            PatchProxy.accessDispatch(new Object[]{smsCode},this,changeQuickRedirect,7602553);
            return;
        }
        // The old-phone verification map carries only the code, for example {smsCode=the digits
        // the user typed}.
        Map<String, String> params = new HashMap<>();
        params.put("smsCode", smsCode);
        verifyOldMobile2(params);
    }

    public void requestNewMobileSmsCode(int interCode, String newMobile) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{interCode, newMobile},this,changeQuickRedirect,12615612))
        {
            PatchProxy.accessDispatch(new Object[]{interCode, newMobile},this,changeQuickRedirect,12615612);
            return;
        }
        // With interCode 86, the map becomes {interCode="86", phone=newMobile}.
        Map<String, String> params = new HashMap<>();
        params.put("interCode", String.valueOf(interCode));
        params.put("phone", newMobile);
        sendNewMobileSmsCode2(params);
    }

    /**
     * Here observeOn comes before subscribeOn. The request still runs on io and the callbacks
     * still run on the main thread, because subscribeOn applies to the source whatever its
     * position.
     */
    public final void sendOldMobileSmsCode2(final Map<String, String> params) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params},this,changeQuickRedirect,16577879))
        {
            PatchProxy.accessDispatch(new Object[]{params},this,changeQuickRedirect,16577879);
            return;
        }
        bindPhoneView.showLoading();
        subscriptions2.add(ManagerApiServiceImpl.getInstance()
                .sendOldMobileSmsCode(params)
                .compose(RxHelper2.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(e -> retrySendOldMobileSmsCode(params, e))
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        bindPhoneView.hideLoading();
                        // Tells the view the old phone's code was sent.
                        bindPhoneView.onOldMobileCodeSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        bindPhoneView.hideLoading();
                        bindPhoneView.onOldMobileCodeError(e);
                    }
                })));
    }

    /**
     * Mirrors the other retry helpers, reissuing the request through sendOldMobileSmsCode2 with
     * the same map.
     */
    private Observable retrySendOldMobileSmsCode(final Map<String, String> params, Throwable e) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params, e},this,changeQuickRedirect,8109763))
        {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, e},this,changeQuickRedirect, 8109763);
        }
        bindPhoneView.hideLoading();
        return YodaVerifier.handleApiError(bindPhoneView.getActivity2(), e, params, this::sendOldMobileSmsCode2);
    }

    public final void sendNewMobileSmsCode2(final Map<String, String> params) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params},this,changeQuickRedirect,7566647))
        {
            PatchProxy.accessDispatch(new Object[]{params},this,changeQuickRedirect,7566647);
            return;
        }
        bindPhoneView.showLoading();
        // The chain is built first and subscribed below. Nothing is sent until subscribe runs, so
        // this behaves the same as composing the chain inline.
        final Observable<EPassportApiResponse<NormalResponse>> observable =
                ManagerApiServiceImpl.getInstance().sendNewMobileSmsCode(params)
                        .compose(RxHelper2.responseTransformer())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(e -> retrySendNewMobileSmsCode(params, e));
        subscriptions2.add(
                observable
                        .subscribe(new SelfSafeSubscriber(
                                new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                                    @Override
                                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                                        bindPhoneView.hideLoading();
                                        bindPhoneView.onNewMobileCodeSent();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        bindPhoneView.hideLoading();
                                        bindPhoneView.onNewMobileCodeError(e);
                                    }
                                })));
    }

    /**
     * Reissues the request through sendNewMobileSmsCode2 with the same interCode and phone map.
     */
    private Observable retrySendNewMobileSmsCode(final Map<String, String> params, Throwable e) {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{params, e},this,changeQuickRedirect,12645930))
        {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, e},this,changeQuickRedirect, 12645930);
        }
        bindPhoneView.hideLoading();
        return YodaVerifier.handleApiError(bindPhoneView.getActivity2(), e, params, this::sendNewMobileSmsCode2);
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect = BindPhonePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,16276231))
        {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,16276231);
            return;
        }
        // clear cancels the requests held in subscriptions2, while the composite stays usable if
        // the presenter issues requests again.
        subscriptions2.clear();
    }
}
