/*
 * Runs the account-finding screen's two steps. queryAccounts sends the account id to
 * getRequestCode on an IO thread and shows loading when subscribed. It then passes the returned
 * request code to the view on the main thread. startYodaVerify runs Yoda confirmation with a
 * request code and reports the success data or the failure back to the view. Request subscriptions
 * are collected in one composite and cleared in onDestroy.
 */
package com.meituan.epassport.manage.customer.find;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomerFindPresenterImpl implements CustomerFindPresenter {

    /**
     * Pausing has no effect on in-flight requests.
     */
    @Override
    public void onPause() {
    }

    /**
     * Loading is driven directly through the view, so this hook does nothing.
     */
    @Override
    public void setLoadingState(boolean loading) {
    }

    public CompositeSubscription subscriptions = new CompositeSubscription();
    public CustomerFindView view;

    public CustomerFindPresenterImpl(CustomerFindView view) {
        this.view = view;
    }

    private void handleCodeResponse(EPassportApiResponse<CustomerAccountInfo> customerAccountInfoEPassportApiResponse) {
        // Loading is hidden on every outcome, even when there is no data to pass on.
        view.hideLoading();

        // A null response or null data ends the flow silently, without telling the view.
        if (customerAccountInfoEPassportApiResponse == null || customerAccountInfoEPassportApiResponse.getData() == null) {
            return;
        }

        view.onRequestCodeReceived(customerAccountInfoEPassportApiResponse.getData().getRequestCode());
    }

    private void handleCodeError(Throwable e) {
        view.hideLoading();
        view.onError(e);

    }

    @Override
    public void startYodaVerify(String requestCode) {
        try {
            // The Yoda flow is bound to the view's activity. Its callbacks go straight to the
            // view, so the view must still be alive when they arrive.
            YodaConfirm yodaConfirm = YodaConfirm.getInstance(view.getActivity2(), new YodaResponseListener() {

                // Cancelling leaves the view unchanged, so the screen stays where it was.
                @Override
                public void onCancel(@NonNull String requestCode) {
                }


                @Override
                public void onError(@NonNull String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    view.onYodaError();
                }

                @Override
                public void onYodaResponse(@NonNull String requestCode, @NonNull String data) {
                    view.onYodaSuccess(data);
                }
            });
            // The verification screen is titled with the text for changing the bound phone number.
            yodaConfirm.registerBusinessUIConfig(com.meituan.android.yoda.YodaBusinessConfig.create()
                            .setText("更换绑定手机号"))
                    .startConfirm(requestCode); // 启动风控流程代码
        } catch (Exception e) {
            Observable.error(e);
        }
    }

    @Override
    public void queryAccounts(String accountId) {
        Map<String, String> accountParams = new HashMap<>();
        // The only request parameter is the account id, sent under the key accountId.
        accountParams.put("accountId", accountId);
        subscriptions.add(ManagerApiServiceImpl.getInstance().getRequestCode(accountParams)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(this::handleCodeResponse, this::handleCodeError));


    }

    @Override
    public void onDestroy() {
        // clear unsubscribes pending requests so their results never reach a destroyed view.
        // Unlike unsubscribe, it leaves the composite usable for later additions.
        subscriptions.clear();
    }
}
