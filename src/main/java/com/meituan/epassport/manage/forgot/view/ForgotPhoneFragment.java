/*
 * Runs one screen of a flow that checks a phone number: the user picks an area code, enters a
 * phone number, requests an SMS code and submits it. The fragment checks the inputs locally, saves
 * the phone and code on the host activity through static EPassportFindPasswordActivity setters,
 * and passes the network work to an AccountPresenter. The presenter reports back through the
 * AccountInfoView methods implemented here: account info, countdown start, errors and loading
 * state. Lifecycle order matters: onAttach captures the host callback, onCreate reads the launch
 * type and builds the presenter, and onViewCreated finds the views before wiring their listeners.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.FlowCallback;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.epassport.manage.EPassportNavigator;
import com.meituan.epassport.manage.forgot.ForgotKeys;
import com.meituan.epassport.manage.forgot.contract.AccountInfoView;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.presenter.AccountPresenter;

public class ForgotPhoneFragment extends BaseFragment implements AccountInfoView {
    static {
        // Runs once when the class loads and registers the class's numeric id with PaladinFacade.
        PaladinFacade.recordId(-8939802839227100954L);
    }

    public EPassportDropDown interCodeDropDown;
    public InputClearText phoneInput;
    public InputClearText smsCodeInput;
    public CountdownButton sendCodeButton;
    public TextView outOfServiceView;
    public Button nextStepButton;
    public AccountPresenter presenter;
    public FlowCallback listener;
    /**
     * Area code sent to the presenter as a string. bindListeners sets it to 86, and picking a
     * dropdown item replaces it with that item's index.
     */
    public int interCode;
    /**
     * Defaults to 1 and is overwritten in onCreate from the launch_type argument. It selects the
     * tracking keys looked up through ForgotKeys.
     */
    public int launchType = 1;

    public ForgotPhoneFragment() {
    }

    /**
     * A click on an already selected code view only clears its selected state. Any other click
     * opens the dropdown list.
     */
    private void toggleInterCodeList(View interCodeTv) {
        if (interCodeTv.isSelected()) {
            interCodeTv.setSelected(false);
        } else {
            interCodeDropDown.show();
        }
    }

    /**
     * Items that are not ValueDropDownItem are ignored, so both the shown text and interCode stay
     * unchanged.
     */
    private void onInterCodeSelected(Object data) {
        if (data instanceof ValueDropDownItem) {
            ValueDropDownItem item = (ValueDropDownItem) data;
            interCodeDropDown.setText(item.getValue());
            interCode = item.getIndex();
        }
    }

    /**
     * The empty check runs before the format check, so a blank field shows the "input phone" toast
     * rather than the "correct number" one. Either failure returns before any request is made.
     */
    private void onSendCodeClick(View view) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastSafely(getContext(),
                    I18nUtils.translate("ep_sdk_input_phone_number_v2", getString(R.string.epassport_login_phone_hint)));
            return;
        }
        if (!RegexUtils.isMaskedNumber(phone)) {
            ToastUtils.showToastSafely(getContext(),
                    I18nUtils.translate("ep_sdk_input_correct_phone_number",
                            PhoneStringUtils.getString(R.string.epassport_validate_phone_input_effective)));
            return;
        }
        // The phone is saved on the activity before the SMS request, even if that request later
        // fails.
        EPassportFindPasswordActivity.setPhone(getActivity(), phone);
        // For the default area code this sends "86" together with the raw phone text.
        presenter.sendSms(String.valueOf(interCode), phone);
    }

    private void onOutOfServiceClick(View view) {
        EPassportNavigator.startCustomerFind(getActivity2());
        StatUtil.trackClick("40629587", "c_zcfttpbk", "b_eco_9tffu3pf_mc");
    }

    /**
     * Checks run in a fixed order: empty phone, then phone format, then empty SMS code. Only the
     * first failure is shown as a toast, and no request is sent.
     */
    private void onNextStepClick(View view) {
        String smsCode = smsCodeInput.getText().toString();
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastSafely(getContext(),
                    I18nUtils.translate("ep_sdk_input_phone_number_v2", getString(R.string.epassport_login_phone_hint)));
            return;
        }
        if (!RegexUtils.isMaskedNumber(phone)) {
            ToastUtils.showToastSafely(getContext(),
                    I18nUtils.translate("ep_sdk_input_correct_phone_number",
                            PhoneStringUtils.getString(R.string.epassport_validate_phone_input_effective)));
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToastSafely(getContext(),
                    I18nUtils.translate("ep_sdk_please_enter_verification_code",
                            getString(R.string.epassport_dialog_captcha_is_null)));
            return;
        }

        EPassportFindPasswordActivity.setSmsCode(getActivity(), smsCode);
        presenter.verifySmsAndFetchAccounts(String.valueOf(interCode), phone, smsCode);
    }

    /**
     * The launch type goes into the arguments Bundle, so Android restores it when it recreates the
     * fragment. onCreate reads it back.
     */
    public static ForgotPhoneFragment newInstance(int launchType) {
        ForgotPhoneFragment fragment = new ForgotPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after initViews, because every field it uses is assigned there. The default label
     * and interCode = 86 are set together so the shown text and the sent value start out matching.
     */
    public final void bindListeners() {
        interCodeDropDown.setData(CountryCodes.countryCodes);
        interCodeDropDown.setText(getString(R.string.epassport_phone_inter_code_default));
        interCode = 86;

        interCodeDropDown.setOnClickListener(view -> toggleInterCodeList(view));

        interCodeDropDown.setOnItemClickListener(data -> onInterCodeSelected(data));

        sendCodeButton.setOnClickListener(view -> onSendCodeClick(view));
        outOfServiceView.setOnClickListener(view -> onOutOfServiceClick(view));
        nextStepButton.setOnClickListener(view -> onNextStepClick(view));
    }

    @Override
    public void showAccountInfo(AccInfo pAccInfo) {
        // A callback that arrives after the activity is gone is dropped.
        if (ActivityUtils.isActivityInvalid(getActivity()))
            return;
        // If the info is null or its list is null or empty, nothing is saved and the screen stays
        // as it is.
        if (pAccInfo == null || pAccInfo.getList() == null
                || pAccInfo.getList().size() == 0) {
            return;
        }
        // The account info is saved on the activity first, then the host listener's onCancel is
        // called. If the host is not a FlowCallback, nothing further happens.
        EPassportFindPasswordActivity.setAccInfo(getActivity(), pAccInfo);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void initViews(View view) {
        ((TextView) view.findViewById(R.id.mobile_area_code)).setText(I18nUtils.translate("ep_sdk_area_code",
                PhoneStringUtils.getString(R.string.epassport_pw_mark_text)));
        ((TextView) view.findViewById(R.id.tv_mobile)).setText(I18nUtils.translate("ep_sdk_phone_number",
                PhoneStringUtils.getString(R.string.epassport_phone_bind_phone)));
        ((TextView) view.findViewById(R.id.tv_mobile_verfiy_code)).setText(I18nUtils.translate("ep_sdk_verification_code",
                PhoneStringUtils.getString(R.string.epassport_captcha_number)));
        // Each label and hint uses a translated string, with a local resource string as the
        // fallback.
        phoneInput = (InputClearText) view.findViewById(R.id.phone_number_ict);
        phoneInput.setHint(I18nUtils.translate("ep_sdk_input_phone_number_v2",
                PhoneStringUtils.getString(R.string.epassport_phone_number)));
        sendCodeButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        sendCodeButton.setText(I18nUtils.translate("ep_sdk_get_verification_code",
                PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        smsCodeInput = (InputClearText) view.findViewById(R.id.sms_code_ict);
        smsCodeInput.setHint(I18nUtils.translate("ep_sdk_please_enter_verification_code",
                PhoneStringUtils.getString(R.string.epassport_sms_captcha)));
        outOfServiceView = (TextView) view.findViewById(R.id.btn_phone_inactive_first);
        outOfServiceView.setText(I18nUtils.translate("ep_sdk_phone_number_disabled_v2",
                PhoneStringUtils.getString(R.string.whether_phone_out_of_service)));
        nextStepButton = (Button) view.findViewById(R.id.commit_btn);
        nextStepButton.setText(I18nUtils.translate("ep_sdk_next_step", PhoneStringUtils.getString(R.string.epassport_next_step)));

        // This is the only place the dropdown field is assigned, so bindListeners cannot set its
        // data before this runs.
        interCodeDropDown = (EPassportDropDown) view.findViewById(R.id.inter_code_tv);
        // When the button's countdown completes, startCountdown calls enableIfFinished on it.
        sendCodeButton.setCompletionListener(() -> startCountdown());

        // The theme config decides whether the out-of-service link is shown. GONE also removes the
        // space it would take.
        outOfServiceView.setVisibility(ThemeHolder.config.isPhoneOutOfServiceVisible() ? View.VISIBLE : View.GONE);
        nextStepButton.setBackgroundResource(ThemeHolder.config.getButtonBackgroundRes());

        // the next step button is enabled only while both inputs are filled
        StateRxFactory.create()
                .addObservable(phoneInput)
                .addObservable(smsCodeInput)
                .addView(nextStepButton);
    }

    @Override
    public void onAccountInfoError(Throwable throwable) {
        // Same guard as showAccountInfo: errors for a finished activity are not shown.
        if (ActivityUtils.isActivityInvalid(getActivity()))
            return;
        handleError(throwable);
    }

    @Override
    public void onSmsError(Throwable throwable) {
        if (ActivityUtils.isActivityInvalid(getActivity()))
            return;
        handleError(throwable);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The listener stays null when the host does not implement FlowCallback, and
        // showAccountInfo checks for that.
        if (activity instanceof FlowCallback) {
            listener = (FlowCallback) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key keeps the default of 1.
            launchType = getArguments().getInt("launch_type", 1);
        }

        // The presenter exists before the view does, so it is ready when the buttons are wired and
        // clicked.
        presenter = new AccountPresenter(this);

        // Passes the page code for this launch type to StatUtil.disableAutoPvPd. onStart and
        // onStop report page start and end with the same code.
        StatUtil.disableAutoPvPd(ForgotKeys.lookupNumericCode(launchType, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is cleared here when the fragment is destroyed.
        if (presenter != null) {
            presenter.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and end tracking both use the key pair looked up with launchType and 0, so each
        // start has a matching end.
        StatUtil.trackPageStart(ForgotKeys.lookupNumericCode(launchType, 0), ForgotKeys.lookupTokenKey(launchType, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.trackPageEnd(ForgotKeys.lookupNumericCode(launchType, 0), ForgotKeys.lookupTokenKey(launchType, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_verfiy_sms), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before bindListeners, since the listeners are set on views found in
        // initViews.
        initViews(view);
        bindListeners();
    }

    @Override
    public void hideAccountInfo() {
        // The presenter uses this callback to start the send button's countdown. sendCodeButton is
        // null until initViews runs, so a call before then does nothing.
        if (sendCodeButton != null) {
            sendCodeButton.startCountdown();
        }
    }

    private void startCountdown() {
        sendCodeButton.enableIfFinished();
    }

    @Override
    public void showLoading() {
        // Loading state is shown through the base fragment's setLoadingVisible.
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public FragmentActivity getActivity2() {
        // Returns getActivity(), which is null while the fragment is not attached.
        return getActivity();
    }
}
