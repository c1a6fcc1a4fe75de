/*
 * Turns the qualification screen's requests into network calls and routes their results back to a
 * QualificationView. Each of the three operations builds its parameters, runs the request on the
 * io scheduler, delivers results on the main thread and registers its subscription in one shared
 * CompositeSubscription. onDestroy clears that composite, so later results no longer reach the
 * view. Submission and license recognition bracket the request with the view's showLoading and
 * hideLoading, while uploads instead move the given ImageUploadView through its UPLOADING, SUCCEED
 * or FAILED states. Submission first checks that the files required for the customer type are
 * present, and if any is missing it shows a toast and stops.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.utils.GsonUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QualificationPresenterImpl implements QualificationPresenter {

    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    /**
     * Holds the subscription of every request this presenter starts; all three operations add to
     * it and onDestroy empties it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Receives every result; it is set only by the constructor and is not null-checked anywhere
     * here.
     */
    public QualificationView view;

    public QualificationPresenterImpl(QualificationView view) {
        this.view = view;
    }

    @Override
    public void recognizeLicense2(String accountId, String imageUrl) {
        // Parameters go as a string map with the keys accountId and url, whose values are put as
        // given, null included.
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("url", imageUrl);
        // The doOnSubscribe action runs showLoading at request start and the result handlers call
        // hideLoading, so these two view calls run in that order.
        Subscription subscription = ManagerApiServiceImpl.getInstance().recognizeLicense(map)
                .compose(RxHelper2.<RecognizeLicenseInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribe(
                        new Action1<EPassportApiResponse<RecognizeLicenseInfo>>() {
                            @Override
                            public void call(EPassportApiResponse<RecognizeLicenseInfo> response) {
                                handleRecognizeResponse(response);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleRecognizeError(throwable);
                            }
                        });
        subscriptions.add(subscription);
    }

    @Override
    public void uploadFile2(final ImageUploadView imageUploadView, File file) {
        // The file becomes a multipart form part named file that keeps the file's own name.
        RequestBody requestFile = RequestBodyBuilder.build(file, "multipart/form-data");
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // subscribeOn runs the request on the io scheduler and observeOn brings results to the
        // main thread, where the handlers touch views; doOnSubscribe sits after both, so it runs
        // on the calling thread when subscribe is called.
        Subscription subscription = ManagerApiServiceImpl.getInstance().uploadFile(body)
                .compose(RxHelper2.<UploadFileInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Only the given upload view shows progress; the page-wide loading state
                        // is not used for uploads.
                        showUploading(imageUploadView);
                    }

                })
                .subscribe(
                        new Action1<EPassportApiResponse<UploadFileInfo>>() {
                            @Override
                            public void call(EPassportApiResponse<UploadFileInfo> response) {
                                handleUploadResponse(imageUploadView, response);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleUploadError(imageUploadView, throwable);
                            }
                        });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes every pending request, so their handlers, hideLoading included, no
        // longer run; unlike unsubscribe, it leaves the composite usable for later requests.
        subscriptions.clear();
    }

    @Override
    public void submitInfo(String accountId, String requestCode, String responseCode, @NonNull CustomerTo customerTo, int customerType, String password,
                           UploadFileInfo.FileInfo changeBook, UploadFileInfo.FileInfo beneficiary, UploadFileInfo.FileInfo notCorrelation,
                           UploadFileInfo.FileInfo businessLicense, UploadFileInfo.FileInfo overseaOrganization, boolean setPasswordAfterAuthorized) {
        // customer type 1 requires a business license, type 2 an overseas organization file and complete customer details
        if (customerType == 1) {
            if (businessLicense == null) {
                showIncompleteInfoTip();
                return;
            }
        } else if (customerType == 2) {
            if (overseaOrganization == null) {
                showIncompleteInfoTip();
                return;
            }
            // For type 2, the legal person name, the license number and the name must all be
            // non-empty.
            if (TextUtils.isEmpty(customerTo.getLegalPersonName()) || TextUtils.isEmpty(customerTo.getLicenseNo())
                    || TextUtils.isEmpty(customerTo.getName())) {
                showIncompleteInfoTip();
                return;
            }
        }
        // These three files are required for every customer type, including types other than 1 and
        // 2, which skip the checks above.
        if (changeBook == null || beneficiary == null || notCorrelation == null) {
            showIncompleteInfoTip();
            return;
        }
        // Values are mixed: most are strings, the file lists and the customer object go as JSON
        // text, and resetPassword stays a Boolean.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("requestCode", requestCode);
        map.put("responseCode", responseCode);
        map.put("customerType", String.valueOf(customerType));
        // A null or empty password leaves the key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        map.put("changeBookId", changeBook.getFileId());
        map.put("changeBookUrl", changeBook.getFileUrl());

        // Both lists are filled in the same order (beneficiary, then non-correlation, then the
        // type-specific file), so ids and urls stay index-aligned; for type 1, fileIds becomes
        // [beneficiaryId, notCorrelationId, licenseId], and for a type other than 1 or 2 it holds
        // only the first two.
        ArrayList<Object> fileUrls = new ArrayList<>();
        ArrayList<Object> fileIds = new ArrayList<>();
        fileUrls.add(beneficiary.getFileUrl());
        fileUrls.add(notCorrelation.getFileUrl());
        fileIds.add(beneficiary.getFileId());
        fileIds.add(notCorrelation.getFileId());

        if (customerType == 1) {
            fileUrls.add(businessLicense.getFileUrl());
            fileIds.add(businessLicense.getFileId());
        } else if (customerType == 2) {
            fileUrls.add(overseaOrganization.getFileUrl());
            fileIds.add(overseaOrganization.getFileId());
            // Only type 2 sends the customer details, serialized whole as JSON under customerTO.
            map.put("customerTO", GsonUtils.toJson(customerTo));
        }
        map.put("fileIds", GsonUtils.toJson(fileIds));
        map.put("fileUrls", GsonUtils.toJson(fileUrls));
        map.put("resetPassword", setPasswordAfterAuthorized);
        Subscription subscription = ManagerApiServiceImpl.getInstance().infoSubmit(map)
                .compose(RxHelper2.<SubmitInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new Action1<EPassportApiResponse<SubmitInfo>>() {
                    @Override
                    public void call(EPassportApiResponse<SubmitInfo> response) {
                        handleSubmitResponse(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleSubmitError(throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The response body is not read; any delivered response counts as success.
     */
    private void handleSubmitResponse(EPassportApiResponse<SubmitInfo> response) {
        view.hideLoading();
        view.onSubmitSucceeded();
    }

    private void handleSubmitError(Throwable throwable) {
        view.hideLoading();
        view.onSubmitFailed(throwable);
    }

    private void handleRecognizeResponse(EPassportApiResponse<RecognizeLicenseInfo> response) {
        view.hideLoading();
        // The response data goes to the view unchanged, without checks.
        view.onLicenseRecognized(response.getData());
    }

    private void handleRecognizeError(Throwable throwable) {
        view.hideLoading();
        view.onRecognizeFailed(throwable);
    }

    private void handleUploadResponse(
            final ImageUploadView imageUploadView, EPassportApiResponse<UploadFileInfo> response) {
        // The screen is told first and the upload view's state is set second, both with the same
        // FileInfo taken from the response data.
        view.onUploadSucceeded(imageUploadView, response.getData().getFile());
        imageUploadView.setUploadState(ImageUploadView.UploadState.SUCCEED, response.getData().getFile());
    }

    private void handleUploadError(
            final ImageUploadView imageUploadView, Throwable throwable) {
        view.onUploadFailed(imageUploadView, throwable);
        // On failure the upload view gets the FAILED state with null as its file.
        imageUploadView.setUploadState(ImageUploadView.UploadState.FAILED, null);
    }

    /**
     * Static, so it needs no presenter instance and touches only the given view.
     */
    public static void showUploading(ImageUploadView imageUploadView) {
        imageUploadView.setUploadState(ImageUploadView.UploadState.UPLOADING, null);
    }

    public final void showIncompleteInfoTip() {
        // Shows a fixed prompt asking the user to complete their information, using the view's
        // activity as the toast context.
        ToastUtils.showToast(view.getActivity2(), "请完善用户信息");
    }

}
