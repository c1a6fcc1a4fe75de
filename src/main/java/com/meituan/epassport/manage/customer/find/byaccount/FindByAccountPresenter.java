/*
 * Looks up customer accounts by login name and reports them to FindByAccountView. queryByAccount
 * sends a one-entry parameter map, runs the call on the IO scheduler and delivers results on the
 * main thread. Loading is shown on subscribe, and both the success and error handlers hide it
 * before passing on data or the throwable. The subscription is added to the inherited
 * subscriptions collection.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.manage.customer.find.CustomerFindPresenterImpl;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FindByAccountPresenter extends CustomerFindPresenterImpl implements FindByAccountContract {


    /**
     * Pause and loading-state hooks do nothing in this presenter.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    public FindByAccountView findByAccountView;

    public FindByAccountPresenter(FindByAccountView view) {
        super(view);
        this.findByAccountView = view;

    }


    public void queryByAccount(String account) {
        // Sized for the single "login" entry.
        final Map<String, String> params = new HashMap<>(2);
        params.put("login", account);
        Subscription subscription = ManagerApiServiceImpl.getInstance().getCustomerAcctInfosByAcc(params)
                .compose(RxHelper2.<CustomerAccountInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        findByAccountView.showLoading();
                    }
                })
                .subscribe(this::onAccountInfoLoaded, this::onAccountInfoError);
        subscriptions.add(subscription);
    }

    private void onAccountInfoLoaded(EPassportApiResponse<CustomerAccountInfo> response) {
        findByAccountView.hideLoading();
        // A null response or null data hides the loading indicator but tells the view nothing
        // else.
        if (response == null || response.getData() == null) {
            return;
        }
        findByAccountView.showCustomerAccounts(response.getData());
    }
    private void onAccountInfoError(Throwable e) {
        findByAccountView.hideLoading();
        // Hiding the indicator before reporting keeps it from staying on after a failed lookup.
        findByAccountView.showFindError(e);
    }
}
