/*
 * Drives the customer verification screen: it sends the SMS code, uploads images, and submits the
 * verification form. Each request runs on the io scheduler and delivers its result on the Android
 * main thread to a VerificationView. Every request goes into one CompositeSubscription, and
 * onDestroy clears it so callbacks stop reaching a screen that is gone. SMS errors take an extra
 * path through YodaVerifier, whose callback can re-enter requestSmsCode with a new map. Upload
 * results go both to the view and to the ImageUploadView that started the upload.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerificationPresenter implements VerificationProxy {

    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    public VerificationView view;
    /**
     * Collects every request subscription made here; onDestroy clears it, so it is the only handle
     * for cancelling calls still in flight.
     */
    public CompositeSubscription subscriptions;

    public VerificationPresenter(VerificationView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * Error fallback for the SMS request: it hides the spinner first, then returns the Observable
     * from YodaVerifier.handleApiError, which replaces the failed stream. The callback it passes
     * re-runs requestSmsCode with the map it is handed, which starts a separate subscription
     * instead of retrying this one.
     */
    private Observable handleSendError(Map map, Throwable e) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(),
                e, map, map1 -> {
                    requestSmsCode(map1);
                });
    }

    /**
     * Public and final so the YodaVerifier callback can reissue the request with a new map;
     * sendSmsCode is the usual entry point.
     */
    public final void requestSmsCode(Map<String, String> map) {
        // doOnSubscribe sits after subscribeOn, so showLoading runs on the thread that subscribes,
        // when the call starts, and not on the io thread.
        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .sendCustomerSmsCode(map)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .onErrorResumeNext(e -> {
                    // Errors first go through handleSendError; onError below runs only if the
                    // Observable it returns also fails.
                    return handleSendError(map, e);
                })
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showError(e);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> r) {
                        view.hideLoading();
                        view.onSmsCodeSent();
                    }
                })));
    }

    @Override
    public void sendSmsCode(String customerAccountId, String findCategory, int interCode, String mobile) {
        // The map holds only strings, so interCode is converted with String.valueOf; for example
        // 86 becomes "86".
        Map<String, String> params = new HashMap<>();
        params.put("accountId", customerAccountId);
        params.put("findCategory", findCategory);
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", mobile);
        requestSmsCode(params);
    }

    @Override
    public void uploadFile3(ImageUploadView view, File file) {
        RequestBody requestFile = RequestBodyBuilder.build(file, "multipart/form-data");
        // The file is sent as one multipart part named "file" under its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Here view is the ImageUploadView parameter, which shadows the field. It is marked
        // UPLOADING on subscribe, then SUCCEED or FAILED by the handlers below.
        subscriptions.add(ManagerApiServiceImpl.getInstance().uploadFile(body)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showUploading(view))
                .subscribe(r -> onUploadSucceeded(view, r),
                        e -> onUploadFailed(view, e)));
    }


    @Override
    public void submitVerifyInfo(String customerAccountId, String findCategory, String legalPerson, String legalPersonIdCard, String operator,
                                 String operatorIdCard, int operatorInterCode, String operatorMobile, String code, UploadFileInfo.FileInfo licenseInfo, UploadFileInfo.FileInfo bookInfo) {
        // A raw Map is used so agentInterCode can stay an int, unlike the all-string map in
        // sendSmsCode.
        Map params = new HashMap();
        params.put("accountId", customerAccountId);
        params.put("findCategory", findCategory);
        params.put("legalPersonName", legalPerson);
        params.put("legalPersonIDNumber", legalPersonIdCard);
        params.put("agentName", operator);
        params.put("agentIDNumber", operatorIdCard);
        params.put("agentInterCode", operatorInterCode);
        params.put("agentMobile", operatorMobile);
        params.put("smsCode", code);
        // bookInfo and licenseInfo must be non-null: they are dereferenced here, before any
        // request is made, so a null one throws at once.
        params.put("changeBookId", bookInfo.getFileId());
        params.put("changeBookUrl", bookInfo.getFileUrl());
        params.put("licenseId", licenseInfo.getFileId());
        params.put("licenseUrl", licenseInfo.getFileUrl());

        subscriptions.add(ManagerApiServiceImpl.getInstance()
                .submitVerifiyInfo(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Submit failures go to onError2, while SMS failures go to showError.
                        view.onError2(e);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        view.hideLoading();
                    }
                })));
    }

    public static void showUploading(ImageUploadView view) {
        view.setUploadState(ImageUploadView.UploadState.UPLOADING, null);
    }


    /**
     * this.view is the screen and view is the ImageUploadView; the screen gets the uploaded
     * FileInfo first, then the widget is marked SUCCEED with that same file.
     */
    private void onUploadSucceeded(ImageUploadView view, EPassportApiResponse<UploadFileInfo> response) {
        this.view.showUploadedFile(view, response.getData().getFile());
        view.setUploadState(ImageUploadView.UploadState.SUCCEED, response.getData().getFile());
    }

    private void onUploadFailed(ImageUploadView view, Throwable e) {
        this.view.showUploadError(view, e);
        // The widget is reset to FAILED with no file, after the screen has shown the error.
        view.setUploadState(ImageUploadView.UploadState.FAILED, null);
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes every pending request but leaves the composite usable, so later
        // calls can still add subscriptions.
        subscriptions.clear();
    }
}
