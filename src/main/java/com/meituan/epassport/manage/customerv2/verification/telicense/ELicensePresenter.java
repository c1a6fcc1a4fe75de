/*
 * Sends the electronic-license authorization requests: starting authorization, checking a QR
 * code's status by business sequence, and a refresh keyed by account, category and sequence. Each
 * call builds a string parameter map, sends it on the io scheduler, and reports on the main thread
 * to a LicenseVerificationView. Loading is shown on subscribe and hidden in both onNext and
 * onError. All subscriptions are collected in one CompositeSubscription.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ELicensePresenter implements LicenseVerificationPresenter {
    /**
     * Holds the LicenseVerificationView that every callback below reports to.
     */
    public LicenseVerificationView presenter;
    /**
     * Holds each request's subscription for the lifetime of this object.
     */
    public CompositeSubscription subscriptions;

    public ELicensePresenter(LicenseVerificationView presenter) {
        this.subscriptions = new CompositeSubscription();
        this.presenter = presenter;
    }

    @Override
    public void checkQrCodeStatus(String businessSequence) {
        // Only the sequence is sent; success and failure lead to different view callbacks.
        Map<String, String> params = new HashMap<>();
        params.put("sequence", businessSequence);
        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .getELicense(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(presenter::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<com.meituan.epassport.base.network.model.EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        presenter.hideLoading();
                        // Any error from this request reaches the view as onLicenseNotAuthorized.
                        presenter.onLicenseNotAuthorized(e);
                    }

                    @Override
                    public void onNext(com.meituan.epassport.base.network.model.EPassportApiResponse<NormalResponse> r) {
                        presenter.hideLoading();
                        // A successful status response triggers onRefreshQrCode on the view; the
                        // response body is not read.
                        presenter.onRefreshQrCode();
                    }
                })));
    }

    @Override
    public void refreshQrCode(String customerAccountId, String findCategory, String businessSequence) {
        // Sends account id, find category and sequence together, all three as strings.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", customerAccountId);
        params.put("findCategory", findCategory);
        params.put("sequence", businessSequence);

        // Uses submitVerifiyInfo, the same service call VerificationPresenter uses for its form,
        // with this smaller parameter set.
        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .submitVerifiyInfo(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(presenter::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<com.meituan.epassport.base.network.model.EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        presenter.hideLoading();
                        // Failures go to onError2; on success loading is hidden and no other view
                        // method is called.
                        presenter.onError2(e);
                    }

                    @Override
                    public void onNext(com.meituan.epassport.base.network.model.EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        presenter.hideLoading();
                    }
                })));
    }

    @Override
    public void launchAuthorization(String customerAccountId, String findCategory) {
        // Starts authorization with only account id and find category; the response body is not
        // read.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", customerAccountId);
        params.put("findCategory", findCategory);
        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .getFindVerify(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(presenter::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<com.meituan.epassport.base.network.model.EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        presenter.hideLoading();
                        // Errors here go to onQrCodeError, separate from the
                        // onLicenseNotAuthorized path in checkQrCodeStatus.
                        presenter.onQrCodeError(e);
                    }

                    @Override
                    public void onNext(com.meituan.epassport.base.network.model.EPassportApiResponse<NormalResponse> r) {
                        presenter.hideLoading();
                    }
                })));
    }

}
