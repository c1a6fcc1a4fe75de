/*
 * Runs the account-lookup network calls for a FindAccountView. Each request builds a string map,
 * runs on the IO scheduler and delivers on the main thread. It shows loading on subscribe and
 * hides it on both success and error before calling the view. Both search methods lead into
 * requestCustomerAccounts, and loadCategory is the follow-up once the user picks an account.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 找回账号的逻辑类
 */
public class FindAccountPresenter implements AccountPresenter {
    public FindAccountView view;
    /**
     * Collects every request's subscription; unsubscribing it cancels all requests still in
     * flight.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public FindAccountPresenter(FindAccountView view) {
        this.view = view;
    }

    @Override
    public void loadCategory(String accountId) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("accountId", accountId);
        // The transformer is typed on CategoryInfo, while the subscriber gets the
        // EPassportApiResponse wrapper and unwraps it with getData.
        Subscription subscription = ManagerApiServiceImpl.getInstance()
                .getFindCategory(dataMap)
                .compose(RxHelper2.<CategoryInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> view.showLoading())
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<CategoryInfo>>(new BaseSubscriber<EPassportApiResponse<CategoryInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<CategoryInfo> response) {
                        // Loading is hidden before each callback on both paths, so a failed
                        // request never leaves it showing.
                        view.hideLoading();
                        view.onCategoryLoaded(response.getData());
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.hideLoading();
                        view.onCategoryError(error);
                    }
                }));
        subscriptions.add(subscription);
    }

    public final void requestCustomerAccounts(int customerType, String customerCode, String customerName) {
        Map<String, String> dataMap = new HashMap<>();
        // The fragment passes 1 for personal or 2 for enterprise, sent here as the string "1" or
        // "2".
        dataMap.put("customerType", String.valueOf(customerType));
        dataMap.put("customerCode", customerCode);
        dataMap.put("customerName", customerName);
        Subscription subscription = ManagerApiServiceImpl.getInstance()
                .getCustomerAcctInfos(dataMap)
                .compose(RxHelper2.<CustomerAccountInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> view.showLoading())
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<CustomerAccountInfo>>(new BaseSubscriber<EPassportApiResponse<CustomerAccountInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<CustomerAccountInfo> response) {
                        view.hideLoading();
                        // Missing data or an empty list shows the not-found toast instead, so
                        // showAccountList never gets an empty list.
                        if (response != null && response.getData() != null && response.getData().getCustomerAcctInfos() != null && response.getData().getCustomerAcctInfos().size() != 0) {
                            // 展示列表信息
                            view.showAccountList(response.getData().getCustomerAcctInfos());
                        } else {
                            ToastUtils.showToast(view.getActivity2(), "未找到账号，请确认签约身份信息是否正确");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.hideLoading();
                        view.onCustomerInfoError(error);
                    }
                }));
        subscriptions.add(subscription);
    }

    @Override
    public void searchByName(int type, String customerName) {
        // For example, searchByName(2, "X") sends customerType "2", customerCode "" and
        // customerName "X".
        requestCustomerAccounts(type, "", customerName);
    }

    @Override
    public void searchByCode(int type, String customerCode, String customerName) {
        requestCustomerAccounts(type, customerCode, customerName);
    }
}
