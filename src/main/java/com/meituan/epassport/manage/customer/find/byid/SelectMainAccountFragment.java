/*
 * Lets the user look up their customer accounts, either as a person (name plus ID number) or as an
 * enterprise (number plus a certificate type picked from a bottom dialog), then pick one main
 * account from a list and go on to verification. Views and presenter calls meet through shared
 * fields: accountType (1 personal, 2 enterprise), identityName/identityNumber, certType, and the
 * selected acctId/customerId. Leaving an input field, or choosing a certificate type, sends a
 * query; the presenter answers through the FindByIdView callbacks. A received phone number starts
 * risk verification, and its token leads to submitInfo. The presenter is built in onCreate, so
 * views exist only from onViewCreated onward.
 */
package com.meituan.epassport.manage.customer.find.byid;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.CustomerBottomDialog;
import com.meituan.epassport.manage.customer.CustomerLoadView;
import com.meituan.epassport.manage.customer.find.AccountListAdapter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMainAccountFragment extends BaseFragment implements FindByIdView {
    /**
     * Page identifiers passed to StatUtil for the page-start event and the Next click event.
     */
    private static final String PAGE_CID = "c_merchant_j97e6vks";
    private static final String PAGE_NAME = "42229656";
    public CustomerFormEditText enterpriseNumEdit;
    /**
     * Set in onAttach by casting the context, so the host activity must implement CustomerLoadView
     * or attaching throws ClassCastException.
     */
    public CustomerLoadView hostActivity;
    public RadioGroup typeRadioGroup;
    public LinearLayout personalLayout;
    public CustomerFormEditText personNameEdit, personIdCardEdit;
    public TextView nextButton;
    public ConstraintLayout enterpriseCardTypeLayout;
    public AccountListAdapter accountAdapter;
    public RecyclerView accountRecyclerView;
    public TextView enterpriseCardTypeText;
    /**
     * 1 means personal and 2 means enterprise. It decides which fields onPause saves, which
     * restoreInput fills, and which fields get the error state after a query.
     */
    public int accountType;
    public String phoneNumber;
    public String riskToken;
    public LinearLayout accountListLayout;
    /**
     * The adapter is built with this instance, so results are cleared and refilled in place and
     * the field is never reassigned.
     */
    public List<CustomerAccountInfo.AccountInfo> accounts = new ArrayList<>();
    public String customerId;
    /**
     * For personal lookups identityName is the name and identityNumber the ID number; for
     * enterprise lookups identityName holds the enterprise number and identityNumber is always "".
     */
    public String acctId, identityName, identityNumber, extraInfo;
    public CustomerAccountInfo.AccountInfo selectedAccount;
    /**
     * Id of the certificate type chosen in the dialog. Enterprise queries are refused while it is
     * empty.
     */
    public String certType;

    public FindByIdContract presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (CustomerLoadView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FindByIdPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Resets the title when the fragment is shown again, since the activity title is
            // shared with other screens.
            getActivity().setTitle("选择主账号");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the typed text for the current type so that restoreInput can put it back in
        // onResume. The null checks cover a pause before initViews has bound the fields.
        if (accountType == 1) {
            if (personNameEdit != null) {
                identityName = personNameEdit.getText();
            }
            if (personIdCardEdit != null) {
                identityNumber = personIdCardEdit.getText();
            }
        } else {
            if (enterpriseNumEdit != null) {
                identityName = enterpriseNumEdit.getText();
            }
            identityNumber = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first. At that point identityName and identityNumber
        // hold whatever onPause or the focus handlers last stored.
        restoreInput();
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.trackPageStart(PAGE_NAME, PAGE_CID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_manager_account_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("选择主账号");
        initViews(view);
        bindListeners();
    }

    public final void initViews(View view) {
        typeRadioGroup = view.findViewById(R.id.type_radio_group);
        RadioButton personalType = view.findViewById(R.id.personal_type);
        // The default selection is made before bindListeners attaches the change listener, so
        // onTypeChanged does not run here and accountType is set by hand.
        typeRadioGroup.check(personalType.getId());
        tintRadioButton(personalType);
        accountType = 1;
        RadioButton enterpriseType = view.findViewById(R.id.enterprise_type);
        tintRadioButton(enterpriseType);

        personalLayout = view.findViewById(R.id.personal_layout);
        personNameEdit = view.findViewById(R.id.person_name_edit);
        personIdCardEdit = view.findViewById(R.id.person_id_card_edit);
        enterpriseNumEdit = view.findViewById(R.id.enterprise_num_edit);
        // Enterprise inputs and the result list start hidden. They appear when the enterprise type
        // is chosen or when results arrive.
        enterpriseNumEdit.setVisibility(View.GONE);
        enterpriseCardTypeLayout = view.findViewById(R.id.enterprise_crad_type_cl);
        enterpriseCardTypeLayout.setVisibility(View.GONE);
        enterpriseCardTypeText = view.findViewById(R.id.enterprise_crad_type_tv);
        accountListLayout = view.findViewById(R.id.account_list_layout);
        accountListLayout.setVisibility(View.GONE);
        accountRecyclerView = view.findViewById(R.id.account_list);

        nextButton = view.findViewById(R.id.next_btn);
        // Tints the button background with the theme color, keeping only the filter color inside
        // the drawable's shape (SRC_IN).
        nextButton.getBackground().setColorFilter(ThemeHolder.config.getThemeColor(), PorterDuff.Mode.SRC_IN);
    }

    // Button drawables can only be read on API 23+
    public final void tintRadioButton(RadioButton button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (button.getButtonDrawable() != null) {
                button.getButtonDrawable().setColorFilter(ThemeHolder.config.getThemeColor(),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public final void bindListeners() {
        // Must run after initViews, because every listener is attached to a field that initViews
        // assigns.
        typeRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onTypeChanged(radioGroup, checkedId));
        personNameEdit.setOnEditTextFocusChangeListener(hasFocus -> onPersonNameFocusChanged(hasFocus));
        personIdCardEdit.setOnEditTextFocusChangeListener(hasFocus -> onPersonIdFocusChanged(hasFocus));
        enterpriseNumEdit.setOnEditTextFocusChangeListener(hasFocus -> onEnterpriseNumFocusChanged(hasFocus));
        enterpriseCardTypeLayout.setOnClickListener(v -> onQueryClicked(v));
        nextButton.setOnClickListener(v -> onNextClicked(v));
    }

    private void onTypeChanged(RadioGroup radioGroup, int checkedId) {
        // Dropping earlier results and the chosen acctId/customerId stops an account found under
        // the other type from being submitted.
        resetAccountState();
        if (checkedId == R.id.personal_type) {
            personalLayout.setVisibility(View.VISIBLE);
            enterpriseNumEdit.setVisibility(View.GONE);
            enterpriseCardTypeLayout.setVisibility(View.GONE);
            accountType = 1;
        } else {
            personalLayout.setVisibility(View.GONE);
            enterpriseNumEdit.setVisibility(View.VISIBLE);
            enterpriseCardTypeLayout.setVisibility(View.VISIBLE);
            accountType = 2;
        }
    }

    /**
     * A query runs when focus leaves this field. Spaces are removed first, so "Li Ming" becomes
     * "LiMing". If either personal field is empty, a toast asks the user to complete both fields
     * and nothing is sent.
     */
    private void onPersonNameFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String name = personNameEdit.getText().replaceAll(" ", "");
        String idNumber = personIdCardEdit.getText().replace(" ", "");
        identityName = name;
        identityNumber = idNumber;
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            ToastUtils.showToast(getContext(), "请完善个人信息");
            return;
        }
        submitPersonalInfo();
    }

    /**
     * Same steps as the name field, so leaving either personal field sends the query once both are
     * filled.
     */
    private void onPersonIdFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String name = personNameEdit.getText().replaceAll(" ", "");
        String idNumber = personIdCardEdit.getText().replace(" ", "");
        identityName = name;
        identityNumber = idNumber;

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            ToastUtils.showToast(getContext(), "请完善个人信息");
            return;
        }
        submitPersonalInfo();
    }

    /**
     * Leaving the enterprise field with an empty number returns quietly without a toast. Otherwise
     * a query runs, provided a certificate type has been chosen.
     */
    private void onEnterpriseNumFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String name = enterpriseNumEdit.getText().replaceAll(" ", "");
        String idNumber = "";
        identityName = name;
        identityNumber = idNumber;

        if (TextUtils.isEmpty(name)) {
            return;
        }
        submitPersonalInfo();
    }

    /**
     * Clears the list contents, the adapter selection and the chosen ids. selectedAccount itself
     * is left as it is.
     */
    public final void resetAccountState() {
        accounts.clear();
        if (accountAdapter != null) {
            accountAdapter.clearSelection();
        }
        acctId = "";
        customerId = "";
    }

    public final void submitPersonalInfo() {
        // The reset happens before the certType check, so a refused enterprise query still clears
        // earlier results. certType is passed as is for both types.
        resetAccountState();
        if (accountType == 2) {
            if (TextUtils.isEmpty(certType)) {
                ToastUtils.showToast(getContext(), "请先选择证件类型");
                return;
            }
        }
        presenter.queryCustomerAccounts(accountType, identityNumber, identityName, certType);
    }

    private void onQueryClicked(View v) {
        // The presenter answers with showQualificationTypes, which opens the selection dialog.
        presenter.loadQualificationTypes();
    }

    @Override
    public void showQualificationTypes(Map<String, String> data) {
        CustomerBottomDialog dialog = new CustomerBottomDialog(getContext(), R.style.BottomDialogs);
        dialog.setListener(new CustomerBottomDialog.OnInfoSelectedListener() {
            @Override
            public void onInfoSelected(CustomerBottomInfo info) {
                // Choosing a type stores its id, shows its title, closes the dialog and queries at
                // once with the current identityName. The user does not need to refocus the number
                // field.
                certType = info.getId();
                enterpriseCardTypeText.setText(info.getTitle());
                dialog.dismissDialog();
                submitPersonalInfo();
            }
        });
        dialog.initFromMap(data);
        dialog.showDialog();
    }

    private void onNextClicked(View v) {
        // The click is tracked even when requestAccountInfo refuses because no account is chosen.
        // The event map has the form {type: accountType, custom: {customer_ID: customerId}}.
        requestAccountInfo(acctId);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("customer_ID", customerId);
        map.put("type", accountType);
        map.put("custom", custom);

        StatUtil.trackClickWithMap(PAGE_NAME, PAGE_CID, "b_merchant_ak1tkx7y_mc", map);
    }

    public final void setupAccountList() {
        // The adapter is created only on the first results. Later results reuse it and only clear
        // its selection, because it already holds the shared accounts list.
        if (accountAdapter != null) {
            accountAdapter.clearSelection();
            return;
        }
        // Assumes getContext() is an Activity, which is the case while the fragment is attached to
        // one.
        accountAdapter = new AccountListAdapter((Activity) getContext(), accounts);
        accountAdapter.setListener((info) -> selectAccount(info));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        accountRecyclerView.setAdapter(accountAdapter);
    }

    private void selectAccount(CustomerAccountInfo.AccountInfo info) {
        // A null pick keeps the previous selection.
        if (info == null) {
            return;
        }
        // acctId becomes non-empty only here, so a non-empty acctId means selectedAccount has been
        // set. saveViewModelState relies on this.
        selectedAccount = info;
        acctId = info.getAcctId();
        customerId = info.getCustomerId();
    }

    public final void restoreInput() {
        if (accountType == 1) {
            personNameEdit.setText(identityName);
            personIdCardEdit.setText(identityNumber);
        } else {
            enterpriseNumEdit.setText(identityName);
        }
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
    public void onRequestCodeReceived(String phone) {
        phoneNumber = phone;
        // With an empty phone number the flow stops here without a message. A non-empty number is
        // kept for onYodaSuccess.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        presenter.startYodaVerify(phone);
    }

    @Override
    public void onYodaSuccess(String token) {
        riskToken = token;
        // All three values are required. The toast asks the user to pick an account even when only
        // the phone or token is missing.
        if (TextUtils.isEmpty(acctId) ||
                TextUtils.isEmpty(phoneNumber) ||
                TextUtils.isEmpty(token)) {
            ToastUtils.showToast(getContext(), "请先选择账号");
            return;
        }
        // Stores the chosen values in the activity's shared view model before submitting. This
        // requires selectedAccount to be set, which the acctId check above ensures.
        saveViewModelState();
        presenter.submitInfo(acctId, phoneNumber, token, accountType,
                CustomerViewModelHelper.getWorkType(getActivity()) == AccountFindType.FORGET_PASSWORD);
    }

    @Override
    public void onYodaError() {
        // Clears any earlier token so a failed verification leaves none behind.
        riskToken = null;
        ToastUtils.showToast(getContext(), "风控校验失败");
    }

    public final void saveViewModelState() {
        CustomerViewModelHelper.setAccountId(getActivity(), acctId);
        CustomerViewModelHelper.setPhone(getActivity(), phoneNumber);
        CustomerViewModelHelper.setRiskToken(getActivity(), riskToken);
        CustomerViewModelHelper.setAccountType(getActivity(), accountType);
        CustomerViewModelHelper.setLogin(getActivity(), selectedAccount.getLogin());
        CustomerViewModelHelper.setCustomerId(getActivity(), customerId);
        CustomerViewModelHelper.setIdentityName(getActivity(), identityName);
        CustomerViewModelHelper.setExtraInfo(getActivity(), extraInfo);
    }

    @Override
    public void showCustomerAccounts(List<CustomerAccountInfo.AccountInfo> result) {
        // Shows the list, replaces its contents and clears the error marks on the fields of the
        // current type.
        accountListLayout.setVisibility(View.VISIBLE);
        accounts.clear();
        accounts.addAll(result);
        setupAccountList();
        ToastUtils.showToast(getContext(), "获取账号信息成功");
        switch (accountType) {
            case 1:
                personNameEdit.setErrorViewState(false);
                personIdCardEdit.setErrorViewState(false);
                break;
            case 2:
                enterpriseNumEdit.setErrorViewState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showQueryError(Throwable throwable) {
        // Marks the fields of the current type as errors. The toast shows the server's message for
        // a ServerException and a generic failure text for anything else.
        switch (accountType) {
            case 1:
                personNameEdit.setErrorViewState(true);
                personIdCardEdit.setErrorViewState(true);
                break;
            case 2:
                enterpriseNumEdit.setErrorViewState(true);
                break;
            default:
                break;
        }
        ServerException e = null;
        if (throwable instanceof ServerException) {
            e = (ServerException) throwable;
        }
        ToastUtils.showToast(getContext(),
                e == null ? "获取账号信息失败" : e.getErrorMessage());
    }

    public final void requestAccountInfo(String account) {
        // With no account chosen, a toast asks the user to pick one and no request is sent.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getContext(), "请先选择主账号");
            return;
        }
        presenter.queryAccounts(account);
    }

    @Override
    public void onSubmitFailed(Throwable err) {
        // Only ServerException failures reach the host's showError; other errors are dropped
        // without feedback.
        if (err instanceof ServerException) {
            if (hostActivity != null) {
                hostActivity.showError(err);
            }
        }
    }

    @Override
    public void onSubmitSucceeded() {
        if (hostActivity != null) {
            // Passes this string to the host. What it does next is up to the CustomerLoadView
            // implementation.
            hostActivity.showMessage("CheckingFragment");
        }
    }

    @Override
    public void showLoadError(Throwable throwable) {
        // Only server errors are shown; other failures are ignored.
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            ToastUtils.showToast(getContext(), e.getErrorMessage());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            // Falls back to a default message when the server sends an empty one.
            String errMessage = TextUtils.isEmpty(e.errorMessage) ?
                    "获取风控校验码失败" : e.errorMessage;
            ToastUtils.showToast(getContext(), errMessage);
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        // Exposes the current activity through the FindByIdView interface; it returns null while
        // the fragment is detached.
        return getActivity();
    }
}
