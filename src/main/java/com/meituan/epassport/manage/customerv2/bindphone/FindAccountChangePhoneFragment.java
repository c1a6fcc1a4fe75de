/*
 * Collects a new phone number, its country code and an SMS code, and hands them to a
 * PhoneRebindPresenter that sends the code and submits the rebind. onAttach takes the host
 * activity as the AccountListView used for back and next steps, and onCreate builds the presenter.
 * onViewCreated then wires the views and the click streams. The presenter reports back through the
 * BindPhoneView callbacks (onCodeSent, onBindSuccess, onBindError, onCodeRequested). The fields
 * phone and interCode are shared by the SMS and submit paths: each click rereads phone from the
 * input, and a drop-down selection replaces interCode.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.bindphone.BindPhoneDialog;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.AccountListView;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 修改手机页面
 */
public class FindAccountChangePhoneFragment extends BaseFragment implements BindPhoneView {

    /**
     * Host activity cast in onAttach; a host that does not implement AccountListView fails there
     * with a ClassCastException.
     */
    public AccountListView listener;
    public PhoneRebindPresenter presenter;

    public CustomerFormEditText phoneEdit;
    public CustomerFormEditText authCodeEdit;

    public CountdownButton countdownButton;
    public EPassportDropDown interCodeDropDown;

    public TextView tipsText;
    public TextView preButton;
    public TextView nextButton;
    /**
     * Country code sent with both the SMS and submit requests; set to 86 by initInterCodeDropDown
     * and replaced by the selected item's index.
     */
    public int interCode;
    /**
     * Phone from the latest SMS or submit click with spaces removed; onBindSuccess shows this
     * value in the success dialog.
     */
    public String phone;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_account_change_phone_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AccountListView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onViewCreated, so the presenter exists before any
        // click handler can fire.
        presenter = new PhoneRebindPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field stays null if initViews never ran or phoneEdit was missing, hence the check
        // before hiding the popup.
        if (interCodeDropDown != null) {
            interCodeDropDown.hidePopup();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomerTracker.trackEvent(getActivity2(), "42252055", "c_merchant_o9w6arld");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before bindViewEvents, which subscribes to preButton, nextButton,
        // countdownButton and the edit texts.
        initViews(view);
        bindViewEvents();
    }

    public final void initViews(View view) {
        phoneEdit = (CustomerFormEditText) view.findViewById(R.id.person_phone_edit);
        authCodeEdit = (CustomerFormEditText) view.findViewById(R.id.auth_code_edit);
        tipsText = (TextView) view.findViewById(R.id.find_account_tips_content);
        preButton = (TextView) view.findViewById(R.id.pre_btn);
        nextButton = (TextView) view.findViewById(R.id.next_btn);
        // Reads phoneEdit and tipsText, so it must follow the findViewById lookups above.
        updateTipsHint();
        initInterCodeDropDown();
        initCountdownButton();
    }

    /**
     * 初始化区号相关的内容
     */
    public final void initInterCodeDropDown() {
        if (phoneEdit == null) {
            return;
        }
        // Default code used until the user picks an entry; the drop-down starts with a label from
        // a string resource rather than from this number.
        interCode = 86;
        // Selections go to onInterCodeSelected, which updates both the label and interCode.
        interCodeDropDown = DropDownHelper.createDropDown(getActivity(), CountryCodes.countryCodes, getString(R.string.epassport_phone_inter_code_default), this::onInterCodeSelected);

        if (null != interCodeDropDown) {
            phoneEdit.addLeftView(interCodeDropDown);
        }
    }

    public final void initCountdownButton() {
        if (authCodeEdit == null) {
            return;
        }
        countdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        countdownButton.setLayoutParams(layoutParams);
        countdownButton.setTextSize(14);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        countdownButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        // Clicks send the SMS request; when the countdown completes, the listener re-enables the
        // button.
        countdownButton.setOnClickListener(this::onSendSmsClick);
        countdownButton.setCompletionListener(this::resetCountdownButton);

        authCodeEdit.addRightView(countdownButton);
    }

    public final void bindViewEvents() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap
        // triggers one back step or one submit.
        RxView.clicks(preButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPreButtonClick);
        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNextButtonClick);
        // The SMS button's state follows the phone input alone, while the next button's state
        // follows both the phone and code inputs.
        StateRxFactory.create().addObservable(phoneEdit.getEditText()).addView(countdownButton);
        StateRxFactory.create().addObservable(phoneEdit.getEditText()).addObservable(authCodeEdit.getEditText()).addView(nextButton);
    }

    private void onPreButtonClick(Void aVoid) {
        if (listener != null) {
            listener.onBackStep();
        }
    }

    private void onNextButtonClick(Void aVoid) {
        String authCode = authCodeEdit.getText();
        // Spaces are stripped so formatted input such as "138 0000 0000" is sent as "13800000000".
        phone = phoneEdit.getText().replace(" ", "");

        // Either field empty shows one shared error toast and sends nothing.
        if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getContext(), getString(R.string.find_account_legal_person_error));
            return;
        }
        // forceBind starts at 0, and resetPassword is true only for the FORGET_PASSWORD work type.
        // A forced retry comes later through onCodeRequested, reusing the same map.
        presenter.submitNewPhoneWithParams(FindAccountViewModelHelper.getAccountId(getActivity2()),
                FindAccountViewModelHelper.getFindCategory(getActivity2()),
                interCode,
                phone,
                authCode,
                FindAccountViewModelHelper.getWorkType(getActivity2()) == AccountFindType.FORGET_PASSWORD,
                0);
    }

    private void resetCountdownButton() {
        countdownButton.enableIfFinished();
    }

    /**
     * 发送提交短信
     */
    private void onSendSmsClick(View view) {
        // Spaces are removed before sending the SMS request, the same way the submit path does.
        phone = phoneEdit.getText().replace(" ", "");
        // An empty number shows a toast, and no request is made.
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }

        presenter
                .requestSmsCode(FindAccountViewModelHelper.getAccountId(getActivity2()),
                        FindAccountViewModelHelper.getFindCategory(getActivity2()),
                        interCode,
                        phone);
    }

    public final void updateTipsHint() {
        // Check type 1 shows the responsible-person hint together with the tips text; any other
        // value shows the plain hint and removes the tips view from layout.
        if (FindAccountViewModelHelper.getCheckType(getActivity2()) == 1) {
            phoneEdit.setContentViewHint("请输入负责人新手机号码");
            tipsText.setVisibility(View.VISIBLE);
        } else {
            phoneEdit.setContentViewHint("请输入新手机号码");
            tipsText.setVisibility(View.GONE);
        }
    }

    private void onInterCodeSelected(final Object value) {
        // Values of any other type are ignored, leaving the current code and label unchanged.
        if (value instanceof ValueDropDownItem) {
            ValueDropDownItem dropDownItem = (ValueDropDownItem) value;
            interCodeDropDown.setText(dropDownItem.getValue());
            interCode = dropDownItem.getIndex();
        }
    }

    @Override
    public void onCodeSent() {
        // Callbacks arrive asynchronously, so the fragment may already be detached and have no
        // context.
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), getString(R.string.epassport_sms_send_success));
        }
        if (countdownButton != null) {
            // The countdown starts only after the server confirms the send, so a failed request
            // leaves the button clickable.
            countdownButton.startCountdown();
        }
    }

    @Override
    public void onSendCodeError(Throwable e) {
        // Only ServerException messages are shown; other errors produce no toast here.
        if (e instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException) e).getErrorMessage());
        }
    }

    @Override
    public void onBindSuccess() {
        if (listener != null) {
            // The host advances a step before the result dialog appears on top.
            listener.nextStep();
        }

        // The category "COMPANY_AGENT_MOBILE" gets the failure-styled dialog. Every other category
        // gets the success dialog, listing the account name and the phone saved at submit time.
        if (FindAccountViewModelHelper.getFindCategory(getActivity2()).equals("COMPANY_AGENT_MOBILE")) {
            TipsDialog.create(getActivity2())
                    .setIconRes(R.drawable.customer_find_account_failed)
                    .setTitleRes(R.string.find_account_phone_rebind_fail)
                    .setTipsRes(R.string.find_account_phone_rebind_fail_tips)
                    .setTipsGravity(Gravity.CENTER_HORIZONTAL)
                    .setDismissible(false)
                    .setButtonRes(R.string.epassport_i_know, tipsDialog -> onRebindFailConfirm(tipsDialog))
                    .show();
        } else {
            StringBuilder tipsText = new StringBuilder();
            tipsText.append("账号名：").append(FindAccountViewModelHelper.getLogin(getActivity2()))
                    .append("\n")
                    .append("手机号码：").append(phone);
            TipsDialog.create(getActivity2())
                    .setIconRes(R.drawable.customer_find_account_success)
                    .setTitleRes(R.string.find_account_phone_rebind_success)
                    .setTips(tipsText)
                    .setTipsGravity(Gravity.CENTER_HORIZONTAL)
                    .setDismissible(false)
                    .setButtonRes(R.string.epassport_i_know, tipsDialog -> onRebindSuccessConfirm(tipsDialog))
                    .show();
        }
        // Reports result 0 here, while onBindError reports the server's error code for the same
        // event.
        CustomerTracker.trackClickWithResult(getActivity2(),
                "42252055",
                "c_merchant_o9w6arld",
                "b_merchant_qilkh5tr_mc",
                0);
    }

    /**
     * Both dialogs are non-dismissible, so this button, which finishes the activity, is the only
     * way out.
     */
    private void onRebindSuccessConfirm(TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        getActivity().finish();
    }

    private void onRebindFailConfirm(TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        getActivity().finish();
    }

    @Override
    public void onBindError(Throwable e) {
        if (e instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException) e).getErrorMessage());

            // Sends the ServerException code as the tracked result, mirroring the 0 sent on
            // success.
            CustomerTracker.trackClickWithResult(getActivity2(),
                    "42252055",
                    "c_merchant_o9w6arld",
                    "b_merchant_qilkh5tr_mc",
                    ((ServerException) e).code);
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
    public FragmentActivity getActivity2() {
        // Lets the presenter reach the activity for YodaVerifier and helper lookups; returns null
        // once detached.
        return getActivity();
    }

    /**
     * 需要强制绑定
     */
    @Override
    public void onCodeRequested(Map<String, Object> map, String errorMessage) {
        // Receives the submit map that failed. Confirming sets forceBind to "1" and resends that
        // same map, while cancelling does nothing and leaves the form as it was.
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
        Bundle args = new Bundle();
        args.putString("content", errorMessage);
        bindPhoneDialog.setArguments(args);
        bindPhoneDialog.setListener(new BindPhoneDialog.Callback2() {
            @Override
            public void onConfirm() {
                map.put("forceBind", String.valueOf(1));
                presenter.submitNewPhone2(map);
                bindPhoneDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        bindPhoneDialog.show(getFragmentManager(), "dialog");

    }
}
