/*
 * Sends SMS codes and submits person or legal-person verification data through
 * ManagerApiServiceImpl, reporting progress to a PhoneVerificationView. Each public call builds a
 * string map of request parameters and runs an Rx chain that does the request on the io scheduler,
 * delivers results on the main thread, shows loading on subscribe and hides it on each outcome.
 * Every subscription goes into one CompositeSubscription owned by the instance. SMS failures pass
 * through YodaVerifier.handleApiError together with the original parameters and a reference to
 * requestSmsCode, while verify failures go straight to the view's onError2.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneVerificationPresenter implements PhoneVerificationPresenter2 {
    // Hot-patch hook: every method first checks whether a patch replaces it.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds every request subscription this presenter starts; it is created once in the
     * constructor.
     */
    public CompositeSubscription subscriptions;
    /**
     * Result callbacks reach it on the main thread, while showLoading runs on whichever thread
     * started the request.
     */
    public PhoneVerificationView view;

    static {
        PaladinFacade.recordId(-6046909783476682026L);
    }

    public PhoneVerificationPresenter(PhoneVerificationView view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 2683664)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 2683664);
            return;
        }
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * Replaces a failed SMS stream: it hides loading first, since the original stream has ended,
     * then returns the Observable that YodaVerifier.handleApiError builds, whose events reach the
     * subscriber in requestSmsCode.
     */
    private Observable handleSmsError(Map<String, String> params, Throwable throwable) {
        Object[] os = {params, throwable};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 6428090)) {
            return (Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 6428090);
        }
        view.hideLoading();
        // If handleApiError invokes the requestSmsCode reference, the request is resent with the
        // same accountId, findCategory, interCode and mobile entries.
        return YodaVerifier.handleApiError(
                view.getActivity2(),
                throwable,
                params,
                this::requestSmsCode
        );
    }

    @Override
    public void sendSmsCode(String loginName, String findCategory, int countryCode, String phone) {
        // countryCode is boxed because the patch check takes an Object array.
        Object[] os = {loginName, findCategory, new Integer(countryCode), phone};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 14607923)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 14607923);
            return;
        }
        // Keys are the field names sent to the API; a null argument is stored as a null value
        // because HashMap allows them.
        Map<String, String> params = new HashMap<>();

        params.put("accountId", loginName);
        params.put("findCategory", findCategory);
        // The country code is sent as decimal text, e.g. 86 becomes "86".
        params.put("interCode", String.valueOf(countryCode));
        params.put("mobile", phone);

        // Delegates to requestSmsCode so this path and the error-handling path share the same
        // sending code.
        requestSmsCode(params);
    }

    @Override
    public void verifyLegalPerson(String loginName, String findCategory, String verifyCode, int interCode, String phone, String legalPersonname, String idCardNumber) {
        Object[] os = {loginName, findCategory, verifyCode, new Integer(interCode), phone, legalPersonname, idCardNumber};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 2163946)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 2163946);
            return;
        }
        // Same endpoint as verifyPerson; the two calls differ only in their map keys, here the
        // legalPerson-prefixed fields plus smsCode.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", loginName);
        params.put("findCategory", findCategory);
        params.put("smsCode", verifyCode);
        params.put("legalPersonInterCode", String.valueOf(interCode));
        params.put("legalPersonMobile", phone);
        params.put("legalPersonName", legalPersonname);
        params.put("legalPersonIDNumber", idCardNumber);

        // doOnSubscribe sits below subscribeOn and observeOn, so showLoading runs on the calling
        // thread at subscribe time, while the request runs on io and results return on the main
        // thread.
        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .submitVerifiyInfo(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Hides loading before forwarding the error to onError2, whereas
                        // requestSmsCode reports its errors through showError.
                        view.hideLoading();
                        view.onError2(e);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // Success only hides loading; this method sends no success callback to the
                        // view.
                        view.hideLoading();
                    }
                })));
    }

    @Override
    public void verifyPerson(String loginName, String findCategory, String personName, String idCardNumber) {
        Object[] os = {loginName, findCategory, personName, idCardNumber};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 9392206)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 9392206);
            return;
        }
        // The personName and personIDNumber keys are what set this request apart from
        // verifyLegalPerson; no SMS code is included.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", loginName);
        params.put("findCategory", findCategory);
        params.put("personName", personName);
        params.put("personIDNumber", idCardNumber);

        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .submitVerifiyInfo(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError2(e);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                    }
                })));
    }

    /**
     * Public final because it also serves as the callback handed to YodaVerifier; each call adds a
     * new subscription to subscriptions.
     */
    public final void requestSmsCode(Map<String, String> params) {
        Object[] os = {params};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 5827786)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 5827786);
            return;
        }
        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .sendCustomerSmsCode(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .onErrorResumeNext(e -> handleSmsError(params, e))
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {


                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // onSendCodeSuccess fires for every item the stream emits, whether it
                        // comes from the first request or from the Observable handleSmsError
                        // returned.
                        view.onSendCodeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // SMS errors go to showError rather than the onError2 that the verify
                        // methods use.
                        view.showError(e);
                    }
                })));
    }
}
