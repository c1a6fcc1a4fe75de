/*
 * Drives the find-by-identity flow. It loads qualification types, queries accounts matching a
 * customer type, code, name and qualification type, and submits the chosen account with request
 * and response codes. Each call runs on the IO scheduler, is observed on the main thread and is
 * added to the inherited subscriptions collection. Query and submit show loading on subscribe and
 * hide it on both success and error. Loading qualification types shows no indicator. Every result
 * and failure is reported through FindByIdView.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.find.CustomerFindPresenterImpl;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.epassport.manage.customer.model.SubmitInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FindByIdPresenter extends CustomerFindPresenterImpl implements FindByIdContract {

    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    public FindByIdView findByIdView;

    public FindByIdPresenter(FindByIdView view) {
        super(view);
        this.findByIdView = view;
    }

    @Override
    public void loadQualificationTypes() {
        // Sends an empty parameter map; the types list does not depend on user input.
        Subscription subscription = ManagerApiServiceImpl.getInstance().getQualificationTypes(new HashMap<String, String>())
                .compose(RxHelper2.<QualificationTypesInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<QualificationTypesInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        findByIdView.showLoadError(e);
                    }
                    @Override
                    public void onNext(EPassportApiResponse<QualificationTypesInfo> data) {
                        // A missing or empty types map is silently skipped, so the view gets
                        // neither data nor an error.
                        if (data != null && data.getData() != null && data.getData().getQualificationTypes() != null && data.getData().getQualificationTypes().size() != 0) {
                            findByIdView.showQualificationTypes(data.getData().getQualificationTypes());
                        }
                    }
                }));

        subscriptions.add(subscription);
    }

    @Override
    public void queryCustomerAccounts(final int customerType, String customerCode, String customerName, String qualificationType) {
        Map<String, String> params = new HashMap<>();
        // The numeric type is sent as text, so 2 becomes "2". The other three values go into the
        // map unchanged, nulls included.
        params.put("customerType", String.valueOf(customerType));
        params.put("customerCode", customerCode);
        params.put("customerName", customerName);
        params.put("qualificationType", qualificationType);

        Subscription subscription = ManagerApiServiceImpl.getInstance().getCustomerAcctInfos(params)
                .compose(RxHelper2.<CustomerAccountInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        findByIdView.showLoading();
                    }
                })
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<CustomerAccountInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        findByIdView.hideLoading();
                        findByIdView.showQueryError(e);
                    }
                    @Override
                    public void onNext(EPassportApiResponse<CustomerAccountInfo> data) {
                        findByIdView.hideLoading();
                        // An empty or missing result gives a toast chosen by customerType. Type 2
                        // gets the qualification-number message and any other type gets the
                        // name-and-ID-number message. customerType is final so this anonymous
                        // subscriber can capture it.
                        if (data == null || data.getData() == null || data.getData().getCustomerAcctInfos() == null || data.getData().getCustomerAcctInfos().size() == 0) {
                            ToastUtils.showToast(findByIdView.getActivity2(), customerType == 2 ? "资质编号错误" : "姓名-身份证号关联账号不存在");
                        }
                        // This is the exact negation of the check above, so each response leads to
                        // either the toast or the account list, never both.
                        if (data != null && data.getData() != null && data.getData().getCustomerAcctInfos() != null && data.getData().getCustomerAcctInfos().size() != 0) {
                            findByIdView.showCustomerAccounts(data.getData().getCustomerAcctInfos());
                        }
                    }
                }));
        subscriptions.add(subscription);
    }

    @Override
    public void submitInfo(String accountId, String requestCode, String responseCode, int customerType, boolean resetPassword) {

        // Values are Objects because resetPassword stays a Boolean while the other entries are
        // strings.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("requestCode", requestCode);
        params.put("responseCode", responseCode);
        params.put("customerType", String.valueOf(customerType));
        params.put("resetPassword", resetPassword);

        Subscription subscription = ManagerApiServiceImpl.getInstance().infoSubmit(params)
                .compose(RxHelper2.<SubmitInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> findByIdView.showLoading())
                .subscribe(this::onInfoSubmitSuccess, this::onInfoSubmitError);
        subscriptions.add(subscription);
    }

    /**
     * The response body is not read; reaching this handler is reported as success.
     */
    private void onInfoSubmitSuccess(EPassportApiResponse apiResponse) {
        findByIdView.hideLoading();
        findByIdView.onSubmitSucceeded();
    }

    /**
     * The loading indicator is hidden before the failure is passed on, matching the success path.
     */
    private void onInfoSubmitError(Throwable e) {
        findByIdView.hideLoading();
        findByIdView.onSubmitFailed(e);
    }


}
