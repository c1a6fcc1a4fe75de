/*
 * Turns a find-by-account result into the next screen and acts as a FindByAccountView by handing
 * activity access to the wrapped view. A remote switch picks one of two paths. In the new path,
 * the chosen account goes straight to CustomerFindManagerActivity. In the older path, the chosen
 * account is saved into customerViewModel and queried through the presenter. Its request code then
 * starts verification, and a successful verification copies the saved state into a
 * FindAccountViewModel for the same activity. Server errors become toasts and other throwables are
 * dropped.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.horn.EpassportHornConfig;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.AccountSelectDialogFragment;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.AccountSelectListener;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModel;
import com.meituan.epassport.manage.customerv2.CustomerFindManagerActivity;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;

public class FindByAccountNavigator implements FindByAccountView {


    /**
     * Source of the activity used for toasts and for starting activities.
     */
    public FindByAccountView view;
    public FindByAccountContract presenter;
    /**
     * Copied into every view model built here as its work type.
     */
    public AccountFindType pageConfig;
    public FragmentManager fragmentManager;
    /**
     * Null until saveAccountToViewModel runs. onRequestCodeReceived and onYodaSuccess dereference
     * it, so they need a selection to have happened first.
     */
    public CustomerViewModel customerViewModel;


    public FindByAccountNavigator(FindByAccountView view, FindByAccountContract presenter, AccountFindType pageConfig, FragmentManager fragmentManager) {
        this.view = view;
        this.presenter = presenter;
        this.pageConfig = pageConfig;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void showCustomerAccounts(CustomerAccountInfo response) {
        // A null or empty account list ends here without a dialog or any message.
        if (response.getCustomerAcctInfos() == null || response.getCustomerAcctInfos().size() == 0) {
            return;
        }

        // horn开关，根据是否开启走新流程引导页或者老流程引导页
        if (EpassportHornConfig.isAndroidOpen(getActivity2(), "ep_customer_find_account")) {
            // With exactly one account, the chooser is skipped and the find-manager screen opens
            // directly.
            if (response.getCustomerAcctInfos().size() == 1) {
                openFindManager(response.getCustomerAcctInfos().get(0));
                return;
            }

            // With two or more accounts, the user picks one and the pick takes the same route as
            // the single-account case.
            AccountSelectDialogFragment dialog = AccountSelectDialogFragment.newInstance(response);
            dialog.setListener(new AccountSelectListener() {
                @Override
                public void onAccountSelected(CustomerAccountInfo.AccountInfo info) {
                    openFindManager(info);
                }
            });
            dialog.show(fragmentManager, "customersV2");
        } else {
            // In the older path, a single account still goes through selectAccount, so it is
            // queried and verified before any screen opens.
            if (response.getCustomerAcctInfos().size() == 1) {
                selectAccount(response.getCustomerAcctInfos().get(0));
                return;
            }

            AccountSelectDialogFragment dialog = AccountSelectDialogFragment.newInstance(response);
            dialog.setListener(new AccountSelectListener() {
                @Override
                public void onAccountSelected(CustomerAccountInfo.AccountInfo info) {
                    selectAccount(info);
                }
            });
            dialog.show(fragmentManager, "customers");
        }

    }

    @Override
    public void onRequestCodeReceived(String requestCode) {
        // Stored before verification starts so that onYodaSuccess can forward it together with the
        // response code.
        customerViewModel.setRequestCode(requestCode);
        presenter.startYodaVerify(requestCode);
    }

    @Override
    public void showFindError(Throwable value) {
        // Throwables other than ServerException are ignored with no feedback.
        if (value instanceof ServerException) {
            ToastUtils.showToast(view.getActivity2(), ((ServerException) value).getErrorMessage());
        }
    }

    public final void selectAccount(CustomerAccountInfo.AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        // Saving first means customerViewModel already exists when later callbacks such as
        // onRequestCodeReceived read it.
        saveAccountToViewModel(accountInfo);
        presenter.queryAccounts(accountInfo.getAcctId());
    }

    public final void saveAccountToViewModel(CustomerAccountInfo.AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        // A fresh instance on each selection drops any request or response code kept from an
        // earlier account.
        customerViewModel = new CustomerViewModel();
        // If the customer type is not numeric, parseInt throws and the empty catch swallows it.
        // The customer id, name, login and work type are then left unset. A type of "2" gives
        // check type 2.
        try {
            customerViewModel.setAccountId(accountInfo.getAcctId());
            customerViewModel.setCheckType(Integer.parseInt(accountInfo.getCustomerType()));
            customerViewModel.setCustomerId(accountInfo.getCustomerId());
            customerViewModel.setCustomerName(accountInfo.getCustomerName());
            customerViewModel.setLogin(accountInfo.getLogin());
            customerViewModel.setWorkType(pageConfig);
        } catch (Throwable t) {
        }
    }

    public final void openFindManager(CustomerAccountInfo.AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        // A non-numeric customer type throws before the intent is built, so no screen opens and
        // nothing is shown.
        FindAccountViewModel findViewModel = new FindAccountViewModel();
        try {
            findViewModel.setAccountId(accountInfo.getAcctId());
            findViewModel.setCheckType(Integer.parseInt(accountInfo.getCustomerType()));
            findViewModel.setCustomerId(accountInfo.getCustomerId());
            findViewModel.setCustomerName(accountInfo.getCustomerName());
            findViewModel.setLogin(accountInfo.getLogin());
            findViewModel.setWorkType(pageConfig);
            Intent findManagerIntent = CustomerFindManagerActivity.createIntent(view.getActivity2(), findViewModel);
            view.getActivity2().startActivity(findManagerIntent);
        } catch (Throwable t) {

        }

    }

    /**
     * Loading indicators are no-ops for this view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onYodaSuccess(String responseCode) {
        // The response code is stored first so it is copied below along with everything saved at
        // selection and at request-code time.
        customerViewModel.setResponseCode(responseCode);
        // The verified account goes on to the find-account host with the same state.
        FindAccountViewModel findViewModel = new FindAccountViewModel();
        findViewModel.setAccountId(customerViewModel.getAccountId());
        findViewModel.setCheckType(customerViewModel.getCheckType());
        findViewModel.setCustomerId(customerViewModel.getCustomerId());
        findViewModel.setCustomerName(customerViewModel.getCustomerName());
        findViewModel.setLogin(customerViewModel.getLogin());
        findViewModel.setPhone(customerViewModel.getPhone());
        findViewModel.setPassword(customerViewModel.getPassword());
        findViewModel.setRequestCode(customerViewModel.getRequestCode());
        findViewModel.setResponseCode(customerViewModel.getResponseCode());
        findViewModel.setWorkType(customerViewModel.getWorkType());
        // Starts the manager screen from the view's activity without finishing that activity.
        Intent managerIntent = CustomerFindManagerActivity.createIntent(view.getActivity2(), findViewModel);
        view.getActivity2().startActivity(managerIntent);
    }

    @Override
    public void onError(Throwable value) {
        if (value instanceof ServerException) {
            ToastUtils.showToast(view.getActivity2(), ((ServerException) value).getErrorMessage());
        }
    }

    @Override
    public void onYodaError() {
        // A verification failure always shows the same fixed toast, whatever the cause.
        ToastUtils.showToast(view.getActivity2(), "风控校验失败");
    }

    @Override
    public FragmentActivity getActivity2() {
        return view.getActivity2();
    }


}
