/*
 * Phone-number login page that builds a form with a country-code drop-down, mobile and code
 * inputs, a countdown captcha button, a privacy view and a login button. User actions go to a
 * MobileLoginListener; the page does no network work itself. Sending an SMS or voice code first
 * checks privacy consent and a non-empty number, records the scene in loginType, then calls the
 * listener. Login validates both inputs and passes interCode, the space-free number and code, and
 * that scene type. interCode starts from the SDK default and changes when a country is picked.
 */
package com.meituan.epassport.base.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.staterx.InputState;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;

import java.util.concurrent.TimeUnit;

public class MobileLoginFragment extends BaseFragment {

    /**
     * Null until setLoginListener runs; sendCaptcha and requestVoiceCode return without action
     * while it is null.
     */
    public MobileLoginListener loginListener;
    public EPassportDropDown countryCodeDropDown;
    public EPassportFormEditText mobileInput;
    public EPassportFormEditText smsCodeInput;
    public CountdownButton captchaButton;
    public PrivacyView privacyView;
    public Button loginButton;
    public TextView voiceLoginView;
    /**
     * Sent with every request; set in initCountryCodeDropDown from EPassportSdkManager, then
     * replaced by the index of any selected drop-down item.
     */
    public int interCode;
    /**
     * Scene type passed to login. It starts as "SMS", becomes "VOICE" once a voice code is
     * requested, and returns to "SMS" when an SMS code is requested.
     */
    public String loginType = "SMS";

    /**
     * Click handler of the countdown button. The order is privacy consent first, then the
     * non-empty number check, which also marks the field with an error. Spaces are then stripped,
     * e.g. "12 34 56" becomes "123456", and loginType is reset to SMS so a later login reports the
     * SMS scene.
     */
    private void sendCaptcha(View v) {
        if (loginListener == null) {
            return;
        }
        if (!checkPrivacyAgreed()) {
            return;
        }
        boolean isMobileInputOk = validateInput(mobileInput, true);
        if (!isMobileInputOk) {
            showToastMessage(I18nUtils.translate("ep_sdk_phone_required",
                    getString(R.string.epassport_mobile_can_not_be_null)));
            return;
        }
        String mobile = mobileInput.getText().replace(" ", "");
        loginType = "SMS";
        loginListener.sendSmsCode(interCode, mobile);
    }

    /**
     * Only ValueDropDownItem selections apply; any other object leaves interCode and the label
     * unchanged. The label shows the item's value, while interCode takes its index.
     */
    private void onCountryCodeSelected(Object item) {
        if (item instanceof ValueDropDownItem) {
            ValueDropDownItem codeItem = (ValueDropDownItem) item;
            countryCodeDropDown.setText(codeItem.getValue());
            interCode = codeItem.getIndex();
        }
    }

    /**
     * Returns false for a null field. Spaces are removed before the emptiness check, so input made
     * only of spaces counts as empty. In that case it sets and shows an inline error whose text
     * depends on whether the field is the phone or the code input; any toast is left to the
     * caller.
     */
    public final boolean validateInput(EPassportFormEditText input, boolean isPhoneNumberInput) {
        if (input == null) {
            return false;
        }
        String text = input.getText().replace(" ", "");
        if (PhoneStringUtils.isAnyEmpty(text)) {
            if (isPhoneNumberInput) {
                input.setErrorMsg(I18nUtils.translate("ep_sdk_phone_not_entered", input.getContext().getString(
                        R.string.epassport_register_error_need_phone)));
            } else {
                input.setErrorMsg(I18nUtils.translate("ep_sdk_code_not_entered", input.getContext().getString(
                        R.string.epassport_register_error_need_captcha)));
            }
            input.showError();
            return false;
        }
        return true;
    }

    /**
     * Checks the mobile field before the code field and stops at the first failure, so at most one
     * toast shows; if both are empty, only the phone message appears.
     */
    public final boolean validateLoginInputs() {
        if (!validateInput(mobileInput, true)) {
            showToastMessage(I18nUtils.translate("ep_sdk_enter_phone_number",
                    getString(R.string.epassport_login_phone_number_hint)));
            return false;
        }
        if (!validateInput(smsCodeInput, false)) {
            showToastMessage(I18nUtils.translate("ep_sdk_input_sms_verification_code_v2",
                    getString(R.string.epassport_retrieve_code_hint)));
            return false;
        }
        return true;
    }

    /**
     * 检测 隐私协议的 勾选查看
     */
    public final boolean checkPrivacyAgreed() {
        // When the config does not require privacy consent, the check passes without looking at
        // the view.
        if (!ThemeHolder.config.isPrivacyCheckRequired()) {
            return true;
        }
        // A missing privacyView also passes; only a present view whose state is not ENABLED blocks
        // the request and shows the toast.
        if (privacyView != null && privacyView.getState() != InputState.ENABLED) {
            showToastMessage(I18nUtils.translate("ep_sdk_please_check_privacy_and_user_agreement", "请先勾选《隐私协议》和《用户协议》"));
            return false;
        }
        return true;
    }

    /**
     * Privacy consent is not rechecked here; initViews passes the privacy view, both edit texts
     * and this button to StateRxFactory.
     */
    public void login() {
        if (!validateLoginInputs()) {
            return;
        }
        String mobile = mobileInput.getText().replace(" ", "");
        String smsCode = smsCodeInput.getText().replace(" ", "");
        // loginType reflects the code kind requested last, e.g. VOICE after the voice link was
        // tapped, or the default SMS if no code was requested.
        loginListener.login(interCode, mobile, smsCode, loginType);
    }

    /**
     * Same checks as sendCaptcha, but it sets loginType to VOICE. The listener is checked only
     * after validation, so a missing listener still runs the checks and may show the field error
     * and toast.
     */
    public final void requestVoiceCode() {
        if (!checkPrivacyAgreed()) {
            return;
        }
        boolean isMobileInputOk = validateInput(mobileInput, true);
        if (!isMobileInputOk) {
            showToastMessage(I18nUtils.translate("ep_sdk_phone_required",
                    getString(R.string.epassport_mobile_can_not_be_null)));
            return;
        }
        String mobile = mobileInput.getText().replace(" ", "");
        loginType = "VOICE";
        if (loginListener != null) {
            loginListener.sendVoiceCode(interCode, mobile);
        }

    }

    /**
     * Runs from onViewCreated on the inflated layout. The drop-down and captcha button are built
     * only after mobileInput and smsCodeInput are assigned, because their init methods return
     * early when those fields are null.
     */
    public void initViews(View view) {
        mobileInput = (EPassportFormEditText) view.findViewById(R.id.ep_input_mobile);
        smsCodeInput = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        loginButton = (Button) view.findViewById(R.id.mobile_login_btn);
        voiceLoginView = (TextView) view.findViewById(R.id.tv_voice_login);
        // The voice link is shown only when the config enables voice login; otherwise it takes no
        // space.
        voiceLoginView.setVisibility(ThemeHolder.config.isVoiceLoginEnabled() ? View.VISIBLE : View.GONE);
        loginButton.setBackgroundResource(ThemeHolder.config.getLoginButtonBackground());
        privacyView = (PrivacyView) view.findViewById(R.id.privacy_view);
        initCountryCodeDropDown();
        initCaptchaButton();

        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap sends one login or one voice request.
        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onLoginButtonClick);
        RxView.clicks(voiceLoginView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onVoiceLoginClick);

        // Registers the privacy view and both edit texts as observables and the login button as
        // the view they drive.
        StateRxFactory.create()
                .addObservable(privacyView)
                .addObservable(mobileInput.getEditText())
                .addObservable(smsCodeInput.getEditText())
                .addView(loginButton);

        // Labels and hints use translation keys, with Chinese fallback text.
        mobileInput.setContentViewHint(
                I18nUtils.translate("ep_sdk_input_phone_number", "输入手机号"));
        mobileInput.setLabelViewText(
                I18nUtils.translate("ep_sdk_phone_number", "手机号"));

        smsCodeInput.setContentViewHint(
                I18nUtils.translate("ep_sdk_enter_sms_code", "输入短信验证码"));
        smsCodeInput.setLabelViewText(
                I18nUtils.translate("ep_sdk_verification_code", "验证码"));

        loginButton.setText(
                I18nUtils.translate("ep_sdk_sign_in", "登录"));
        voiceLoginView.setText(
                I18nUtils.translate("ep_sdk_cannot_receive_verification_code", "收不到验证码"));
    }

    /**
     * Does nothing until initViews has assigned loginButton.
     */
    public void setLoginButtonText(String buttonText) {
        if (loginButton == null) {
            return;
        }
        loginButton.setText(buttonText);
    }

    /**
     * interCode is reset to the SDK default each time this runs, which overrides any earlier
     * selection.
     */
    public final void initCountryCodeDropDown() {
        if (mobileInput == null) {
            return;
        }
        interCode = EPassportSdkManager.getInterCode();

        countryCodeDropDown = DropDownHelper.createDropDown(getActivity(), CountryCodes.countryCodes, 
                EPassportSdkManager.getInterCodeShowName(), this::onCountryCodeSelected);
        // The drop-down is attached only when the helper returns one; otherwise the input has no
        // country selector and interCode keeps the default.
        if (countryCodeDropDown != null) {
            mobileInput.addLeftView(countryCodeDropDown);
        }
    }

    /**
     * The button is created in code and added on the right of the code input; wrap_content with
     * CENTER_VERTICAL keeps it aligned with the text. Clicking it runs sendCaptcha, and the end of
     * the countdown calls onCountdownFinished.
     */
    public final void initCaptchaButton() {
        if (smsCodeInput == null) {
            return;
        }
        captchaButton = new CountdownButton(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        captchaButton.setLayoutParams(layoutParams);
        captchaButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        captchaButton.setTextSize(14);
        captchaButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        captchaButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", getString(R.string.epassport_retrieve_code)));
        captchaButton.setNeedThemeColor(true);
        captchaButton.setOnClickListener(this::sendCaptcha);
        captchaButton.setCompletionListener(this::onCountdownFinished);

        smsCodeInput.addRightView(captchaButton);
    }

    /**
     * Nothing in this class calls this; the countdown begins only when another caller invokes it.
     * It is a no-op if the button was never created.
     */
    public void startCountdown() {
        if (captchaButton != null) {
            captchaButton.startCountdown();
        }
    }

    /**
     * captchaButton is set here because only that button registers this completion listener.
     */
    private void onCountdownFinished() {
        captchaButton.enableIfFinished();
    }

    private void onLoginButtonClick(Void v) {
        login();
    }

    private void onVoiceLoginClick(Void v) {
        requestVoiceCode();
    }

    /**
     * Non-toasting form of the privacy check: true when there is no privacy view, and it ignores
     * whether the config requires consent.
     */
    public boolean isPrivacyStateOk() {
        return privacyView == null || privacyView.getState() == InputState.ENABLED;
    }

    public void setLoginListener(MobileLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Takes no arguments; the listener must be set separately with setLoginListener.
     */
    public static MobileLoginFragment newInstance() {
        return new MobileLoginFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.epassport_fragment_mobile_login, container, false);
    }
}
