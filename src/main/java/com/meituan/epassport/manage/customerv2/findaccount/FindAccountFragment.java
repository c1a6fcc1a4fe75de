/*
 * Lets a merchant find their account by picking enterprise or personal mode, entering identity
 * data and tapping next. Clicks arrive through throttled RxView streams. submitForm checks the
 * input and hands it to FindAccountPresenter, which calls back showAccountList, onCategoryLoaded
 * or an error method. Picking an account in the dialog stores its fields on the host activity
 * through FindAccountViewModelHelper, then loads its category; once that loads, the host advances
 * with nextStep. customerType is shared state: it picks the visible form, the search call and the
 * check type saved with the account.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.AccountListView;
import com.meituan.epassport.manage.customerv2.AccountSelectDialog;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 商户中心：找回账号
 */
public class FindAccountFragment extends BaseFragment implements FindAccountView {

    /**
     * View references are assigned in initViews, called from onViewCreated, so they are null
     * before the view exists.
     */
    public TextView enterpriseTab;
    public TextView personalTab;
    public CustomerFormEditText personNameEdit;
    public CustomerFormEditText idCardEdit;
    public CustomerFormEditText enterpriseNumEdit;
    public TextView nextBtn;
    /**
     * Set in onAttach by casting the host context; a host that does not implement AccountListView
     * throws ClassCastException there.
     */
    public AccountListView accountListView;
    /**
     * Created in onCreate, which runs before onViewCreated, so click handlers always find a
     * presenter.
     */
    public AccountPresenter presenter;
    // 1: 个人, 2: 企业
    public int customerType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same host later receives nextStep once the chosen account's category loads.
        accountListView = (AccountListView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this fragment as its view and calls back into it on the main thread.
        presenter = new FindAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.customer_find_account_manager_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the same page and category ids as trackEvent and the account-selection tracker, so
        // the events group under one page.
        StatUtil.trackPageStart("42252049", "c_merchant_uxisyvvf");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: bindClicks subscribes to the views it assigns, and in the
        // reverse order RxView.clicks would be given null.
        initViews(view);
        bindClicks();
    }

    public final void initViews(View view) {
        // Starts in enterprise mode without calling switchCustomerType, so the tab selection and
        // hidden personal inputs below are set by hand to match.
        customerType = 2;
        this.enterpriseTab = view.findViewById(R.id.customer_type_enterprise);
        enterpriseTab.setSelected(true);
        this.personalTab = view.findViewById(R.id.customer_type_personage);
        personalTab.setSelected(false);
        personNameEdit = view.findViewById(R.id.find_account_person_name);
        idCardEdit = view.findViewById(R.id.find_account_person_id_card);
        enterpriseNumEdit = view.findViewById(R.id.find_account_enterprise_num);
        nextBtn = view.findViewById(R.id.next_btn);
        // Hides only the personal name and ID inputs; the enterprise number field keeps its layout
        // visibility for the enterprise default.
        setFormVisibility(View.GONE);
    }


    public final void bindClicks() {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // does not switch tabs or submit twice.
        RxView.clicks(enterpriseTab)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onEnterpriseTabClicked);
        RxView.clicks(personalTab)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onPersonalTabClicked);
        RxView.clicks(nextBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNextClicked);
        // Registers the enterprise number input against nextBtn to match the enterprise default;
        // switchCustomerType makes a new binding of this kind on each mode change.
        StateRxFactory.create()
                .addObservable(enterpriseNumEdit.getEditText())
                .addView(nextBtn);
    }

    @Override
    public void showAccountList(List<CustomerAccountInfo.AccountInfo> accountInfoList) {
        final AccountSelectDialog dialog = new AccountSelectDialog(getActivity2(), R.style.BottomDialogs);
        // The presenter calls this only with a non-empty list. A single result goes to
        // selectAccount at index 0, and several go to updateAccounts.
        if (accountInfoList.size() == 1) {
            dialog.selectAccount(accountInfoList, 0);
        } else {
            dialog.updateAccounts(accountInfoList);
        }
        // Saving the account before loadCategory means its fields are already stored when
        // onCategoryLoaded moves the host to the next step.
        dialog.setOnAccountSelectListener(new AccountSelectDialog.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(CustomerAccountInfo.AccountInfo account) {
                //关闭窗口
                dialog.hideDialog();
                // 记录当前的账号信息
                saveAccountInfo(account);
                //获取对应的类别
                presenter.loadCategory(account.getAcctId());

                CustomerTracker.trackClickWithResult(FindAccountFragment.this.getActivity2(),
                        "42252049",
                        "c_merchant_uxisyvvf",
                        "b_merchant_q69zd2v1_mc",
                        0);
            }
        });
        dialog.showDialog();
        // Result 0 marks a successful search; the error handlers send the same event name with the
        // server error code instead.
        trackEvent("b_merchant_duzyuibv_mc", 0);
    }

    @Override
    public void onCategoryLoaded(CategoryInfo categoryInfo) {
        // The category data is not passed on; the next step relies on the account fields saved at
        // selection.
        if (accountListView != null) {
            accountListView.nextStep();
        }
    }

    @Override
    public void onCustomerInfoError(Throwable error) {
        // Only a ServerException shows a toast and is tracked; any other error ends quietly, with
        // loading already hidden by the presenter.
        if (error instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException) error).getErrorMessage());
            trackEvent("b_merchant_duzyuibv_mc", ((ServerException) error).code);
        }
    }

    @Override
    public void onCategoryError(Throwable error) {
        if (error instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException) error).getErrorMessage());
            trackEvent("b_merchant_duzyuibv_mc", ((ServerException) error).code);
        }
    }

    /**
     * Builds nested maps, e.g. result 0 gives extra data {custom={result=0}}, and sends them as a
     * click event on this page.
     */
    public final void trackEvent(String name, int result) {
        Map<String, Object> extraData = new HashMap<>();
        Map<String, Object> event = new HashMap<>();
        event.put("result", result);
        extraData.put("custom", event);
        StatUtil.trackClickWithMap("42252049", "c_merchant_uxisyvvf", name, extraData);
    }

    /**
     * 改变个人信息输入框的可见性
     */
    public final void setFormVisibility(int visibility) {
        // Touches only the personal inputs; the enterprise field has its own setter, and
        // switchCustomerType sets both.
        personNameEdit.setVisibility(visibility);
        idCardEdit.setVisibility(visibility);
    }


    /**
     * 提交，获取账号信息列表
     */
    public final void submitForm() {
        // Personal mode needs both inputs. For example, name "Li" with an empty ID card shows the
        // toast and sends no request.
        if (customerType == 1) {
            String name = personNameEdit.getText();
            String idCard = idCardEdit.getText();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                ToastUtils.showToast(getContext(), "请完善个人信息");
                return;
            }
            // The ID card goes in as the customer code and the name as the customer name.
            presenter.searchByCode(customerType, idCard, name);
        } else if (customerType == 2) {
            String enterPriseNum = enterpriseNumEdit.getText();
            if (TextUtils.isEmpty(enterPriseNum)) {
                ToastUtils.showToast(getContext(), "请完善身份信息");
                return;
            }
            // The enterprise number is sent as the customer name, and searchByName sends an empty
            // customer code.
            presenter.searchByName(customerType, enterPriseNum);
        }
    }

    /**
     * 切换type先择器
     */
    public final void switchCustomerType(int type) {
        // Stored first so that submitForm and saveAccountInfo later see the new mode.
        this.customerType = type;
        // Any type other than 1 falls through to the enterprise layout.
        if (type == 1) {
            enterpriseTab.setSelected(false);
            personalTab.setSelected(true);
            setFormVisibility(View.VISIBLE);
            setEnterpriseNumVisibility(View.GONE);
            // In personal mode nextBtn is bound to both personal inputs instead of the enterprise
            // one.
            StateRxFactory.create()
                    .addObservable(personNameEdit.getEditText())
                    .addObservable(idCardEdit.getEditText())
                    .addView(nextBtn);

        } else {
            enterpriseTab.setSelected(true);
            personalTab.setSelected(false);
            setFormVisibility(View.GONE);
            setEnterpriseNumVisibility(View.VISIBLE);
            StateRxFactory.create()
                    .addObservable(enterpriseNumEdit.getEditText())
                    .addView(nextBtn);
        }
    }

    public final void setEnterpriseNumVisibility(int visibility) {
        enterpriseNumEdit.setVisibility(visibility);
    }

    /**
     * The Void parameter fits the item type RxView.clicks emits, so this method can be passed as
     * the subscriber.
     */
    private void onEnterpriseTabClicked(Void v) {
        //展示企业信息表格，其他全部隐藏
        switchCustomerType(2);
    }

    private void onPersonalTabClicked(Void v) {
        // 展示个人信息表格，其他全部隐藏
        switchCustomerType(1);
    }

    private void onNextClicked(Void v) {
        // 搜索对应的账号信息
        submitForm();
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public FragmentActivity getActivity2() {
        // Returns getActivity, which is null while the fragment is detached.
        return getActivity();
    }


    /**
     * 保存客户账号信息
     */
    public final void saveAccountInfo(CustomerAccountInfo.AccountInfo account) {
        // Values are stored against the host activity so later steps can read them; the check type
        // is the mode active when the account was picked.
        FindAccountViewModelHelper.setAccountId(getActivity(), account.getAcctId());
        FindAccountViewModelHelper.setCheckType(getActivity(), customerType);
        FindAccountViewModelHelper.setLogin(getActivity(), account.getLogin());
        FindAccountViewModelHelper.setCustomerId(getActivity(), account.getCustomerId());
        FindAccountViewModelHelper.setCustomerName(getActivity(), account.getCustomerName());
        FindAccountViewModelHelper.setPhone(getActivity(), account.getPhone());
    }

}
