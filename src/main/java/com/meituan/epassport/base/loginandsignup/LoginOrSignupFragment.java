/*
 * Runs a login screen that takes a phone number and a verification code, and can also carry a
 * WeChat authorization into that login. onCreate builds the presenter and the WeChat helper, and
 * onViewCreated finds and wires the views. Button clicks read the mobile and code fields with
 * spaces removed and pass them to the presenter together with countryCode and captchaType. The
 * presenter and the WeChat helper report back through the view callbacks below, which show toasts
 * or loading, start the countdown, or finish the activity. After a WeChat auth succeeds,
 * wxInfoShown is set, and from then on submitLogin sends the WeChat auth code along with the phone
 * code.
 */
package com.meituan.epassport.base.loginandsignup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.meituan.epassport.base.login.LoginTokenChecker;
import com.meituan.epassport.base.login.chooseaccount.ChooseAccountFragment;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginProxy;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginView;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;

import java.util.concurrent.TimeUnit;

/**
 * 登陆页面主view
 */
public class LoginOrSignupFragment extends BaseFragment implements LoginOrSignUpView, WxLoginView {

    /**
     * The nullable view fields stay null until initViews assigns them; the init helpers return
     * early when the input they attach to is null.
     */
    @Nullable
    public EPassportFormEditText mobileInput;
    @Nullable
    public EPassportDropDown countryCodeDropDown;
    @Nullable
    public EPassportFormEditText smsCodeInput;
    @Nullable
    public CountdownButton captchaButton;
    /**
     * Sent as the captcha type with every login request; requestSmsCode and requestVoiceCode
     * switch it between "SMS" and "VOICE".
     */
    public String captchaType = "SMS";
    /**
     * Read by onSmsSent to decide whether the countdown on the code button starts.
     */
    public boolean voiceCaptcha;
    /**
     * Set to 86 when the dropdown is built, then replaced by the index of the item the user picks.
     */
    public int countryCode;
    public LoginOrSignUpPresenter presenter;
    public WxLoginPresenter wxLoginHelper;
    /**
     * Key from the "epassport_hook" intent extra, used to look up the plugin callback in
     * PluginRegistry; it is null when the extra is absent.
     */
    public String hookName;
    public LinearLayout thirdPlatformLayout;
    /**
     * Read once by initViews to show or hide the third-party login row, and updated later by
     * onLoginSuccess(String, boolean).
     */
    public boolean thirdPartyVisible;
    /**
     * Set only by onLoginSuccess(String, boolean); once true, submitLogin takes the WeChat login
     * path.
     */
    public boolean wxInfoShown;
    public TextView wxInfoLayout;

    public static LoginOrSignupFragment newInstance() {
        return new LoginOrSignupFragment();
    }

    /**
     * Click handler of the countdown button. It checks the mobile field, then clears the voice
     * flags so onSmsSent will start the countdown for this request.
     */
    private void requestSmsCode(View view) {
        if (!validateInput(mobileInput, true)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        // Spaces are stripped, so a field showing "12 34" is sent as "1234".
        String mobile = mobileInput.getText().replace(" ", "");
        voiceCaptcha = false;
        captchaType = "SMS";
        presenter.sendSmsCode(countryCode, mobile);
    }

    /**
     * Checks the phone field first and stops at the first failure, so the user gets at most one
     * toast per attempt.
     */
    public final boolean validateLoginInput() {
        if (!validateInput(mobileInput, true)) {
            showToast(R.string.epassport_login_phone_number_hint);
            return false;
        }
        if (!validateInput(smsCodeInput, false)) {
            showToast(R.string.epassport_retrieve_code_hint);
            return false;
        }
        return true;
    }

    /**
     * A null field fails without any UI change. A value that is blank after spaces are removed
     * (for example "   " becomes "") marks the field with the phone or captcha error, chosen by
     * validatePhone, and fails.
     */
    public final boolean validateInput(@Nullable EPassportFormEditText editText, boolean validatePhone) {
        if (editText == null) {
            return false;
        }
        String inputValue = editText.getText().replace(" ", "");
        if (PhoneStringUtils.isAnyEmpty(inputValue)) {
            if (validatePhone) {
                editText.setErrorMsg(editText.getContext().getString(R.string.epassport_register_error_need_phone));
            } else {
                editText.setErrorMsg(editText.getContext().getString(R.string.epassport_register_error_need_captcha));
            }
            editText.showError();
            return false;
        }
        return true;
    }

    /**
     * Entry point of the throttled login button. It validates both fields first, because the
     * presenter receives the raw stripped strings.
     */
    public void submitLogin() {
        if (!validateLoginInput()) {
            return;
        }
        String mobile = mobileInput.getText().replace(" ", "");
        String smsCode = smsCodeInput.getText().replace(" ", "");
        // The WeChat auth code is attached only after onLoginSuccess(String, boolean) has set
        // wxInfoShown.
        if (wxInfoShown && wxLoginHelper != null) {
            presenter.loginWithWeChatCode(countryCode, mobile, smsCode, captchaType, wxLoginHelper.getAuthCode());
        } else {
            presenter.loginWithMobileCode(countryCode, mobile, smsCode, captchaType);
        }
    }

    /**
     * Same check as requestSmsCode, but it sets voiceCaptcha so that onSmsSent skips the
     * countdown.
     */
    public final void requestVoiceCode() {
        if (!validateInput(mobileInput, true)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        String mobile = mobileInput.getText().replace(" ", "");
        // captchaType stays "VOICE" once a voice code has been requested, until requestSmsCode
        // sets it back to "SMS".
        captchaType = "VOICE";
        voiceCaptcha = true;
        presenter.sendVoiceCode(countryCode, mobile);
    }

    /**
     * Must run after mobileInput is assigned, because the dropdown is attached as the left view of
     * that field.
     */
    public final void initCountryCodeDropDown() {
        if (mobileInput == null) {
            return;
        }
        countryCode = 86;
        countryCodeDropDown = DropDownHelper.createDropDown(getActivity(), CountryCodes.countryCodes,
                getString(R.string.epassport_phone_inter_code_default),
                this::onCountryCodeSelected);
        // If no dropdown is created, the field gets no left view and countryCode keeps its value
        // of 86.
        if (countryCodeDropDown != null) {
            mobileInput.addLeftView(countryCodeDropDown);
        }
    }

    /**
     * Ignores any item that is not a ValueDropDownItem. The item's value becomes the displayed
     * text, and its index becomes countryCode.
     */
    private void onCountryCodeSelected(Object item) {
        if (item instanceof ValueDropDownItem) {
            ValueDropDownItem valueDropDownItem = (ValueDropDownItem) item;
            countryCodeDropDown.setText(valueDropDownItem.getValue());
            countryCode = valueDropDownItem.getIndex();
        }
    }

    /**
     * Builds the "get code" button in code and attaches it to the right of the code field; it does
     * nothing if that field was not found.
     */
    public final void initCaptchaButton() {
        if (smsCodeInput == null) {
            return;
        }
        captchaButton = new CountdownButton(getContext());

        LinearLayout.LayoutParams btnParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        btnParams.gravity = Gravity.CENTER_VERTICAL;

        captchaButton.setLayoutParams(btnParams);
        captchaButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        captchaButton.setTextSize(14);
        captchaButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        captchaButton.setText(getString(R.string.epassport_retrieve_code));
        captchaButton.setNeedThemeColor(true);

        captchaButton.setOnClickListener(v -> requestSmsCode(v));
        // When the countdown finishes, the button is re-enabled so another code can be requested.
        captchaButton.setCompletionListener(() -> onCountdownComplete());

        smsCodeInput.addRightView(captchaButton);
    }

    public final void startCaptchaCountdown() {
        if (captchaButton != null) {
            captchaButton.startCountdown();
        }
    }

    private void onCountdownComplete() {
        captchaButton.enableIfFinished();
    }

    /**
     * Order matters here: the two form fields are looked up before initCountryCodeDropDown and
     * initCaptchaButton, which attach views to them.
     */
    public void initViews(View rootView) {
        mobileInput = (EPassportFormEditText) rootView.findViewById(R.id.ep_input_mobile);
        smsCodeInput = (EPassportFormEditText) rootView.findViewById(R.id.ep_input_smscode);
        Button loginButton = (Button) rootView.findViewById(R.id.mobile_login_btn);
        TextView voiceCodeLogin = (TextView) rootView.findViewById(R.id.tv_voice_login);
        // The voice-code link appears only when the theme config enables voice login.
        voiceCodeLogin.setVisibility(ThemeHolder.config.isVoiceLoginEnabled() ? View.VISIBLE : View.GONE);

        loginButton.setBackgroundResource(ThemeHolder.config.getButtonBackground());

        initCountryCodeDropDown();
        initCaptchaButton();

        // throttleFirst passes the first tap and drops any tap within the next second, so a double
        // tap sends one login request.
        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onLoginClick);

        RxView.clicks(voiceCodeLogin)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onVoiceLoginClick);

        thirdPlatformLayout = (LinearLayout) rootView.findViewById(R.id.third_platform_layout);
        // The visibility set here reflects thirdPartyVisible as captured in onCreate;
        // onLoginSuccess(String, boolean) can change it later.
        if (thirdPartyVisible) {
            thirdPlatformLayout.setVisibility(View.VISIBLE);
        } else {
            thirdPlatformLayout.setVisibility(View.GONE);
        }
        RxView.clicks(rootView.findViewById(R.id.other_login_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onOtherLoginClick);
        wxInfoLayout = (TextView) rootView.findViewById(R.id.wx_info_layout);
        // Links the login button to the two edit texts through StateRxFactory, so the button's
        // state follows their contents.
        StateRxFactory.create()
                .addObservable(mobileInput.getEditText())
                .addObservable(smsCodeInput.getEditText())
                .addView(loginButton);
    }

    private void onLoginClick(Void aVoid) {
        submitLogin();
    }

    private void onVoiceLoginClick(Void aVoid) {
        requestVoiceCode();
    }

    private void onOtherLoginClick(Void aVoid) {
        wxLoginHelper.startLogin();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_login_or_signup_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and helper are created here, before any view exists, so view callbacks can
        // arrive before or after initViews.
        presenter = new LoginOrSignUpPresenter(this);
        wxLoginHelper = new WxLoginProxy(this, EPassportSdkManager.getThirdBindType(), EPassportSdkManager.getScanUri());
        thirdPartyVisible = ThirdPartyManager.isInitialized();
        hookName = getActivity().getIntent().getStringExtra("epassport_hook");
    }

    /**
     * The presenter and helper are released before super.onDestroy so their callbacks stop
     * reaching this fragment first.
     */
    @Override
    public void onDestroy() {
        presenter.onDestroy();
        wxLoginHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        wxLoginHelper.onPause();
        super.onPause();
    }

    /**
     * Only a ServerException produces a message; any other throwable is shown nothing.
     */
    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            showToastMessage(e.getErrorMessage());
        }
    }

    @Override
    public void showSmsError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            showToastMessage(e.getErrorMessage());
        }
    }

    @Override
    public void onSmsSent() {
        // Skips all UI work when the activity is already finishing.
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        showToast(R.string.epassport_login_send_sms_success);
        // the voice captcha has no countdown on the button
        if (!voiceCaptcha) {
            startCaptchaCountdown();
        }
    }

    @Override
    public void showLoading() {
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        setLoadingVisible(false);
    }

    /**
     * An empty code is dropped; a non-empty code is handed to the WeChat helper tagged
     * "WECHAT_MOBILE_APP".
     */
    @Override
    public void onCodeReceived(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        wxLoginHelper.handleAuthResult("WECHAT_MOBILE_APP", code);
    }

    /**
     * Called after WeChat auth. A first login hides the third-party row, and any later login shows
     * it. The flag is updated even when the row view does not exist yet.
     */
    @Override
    public void onLoginSuccess(String snsId, boolean isFirstLogin) {
        thirdPartyVisible = !isFirstLogin;
        if (thirdPlatformLayout == null) {
            return;
        }
        if (isFirstLogin) {
            thirdPlatformLayout.setVisibility(View.GONE);
        } else {
            thirdPlatformLayout.setVisibility(View.VISIBLE);
        }
        // From this point on, submitLogin sends the WeChat auth code.
        wxInfoShown = true;
        wxInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses a fixed fallback message when the server gives no text; throwables that are not a
     * ServerException show nothing.
     */
    @Override
    public void onLoginError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            if (TextUtils.isEmpty(e.getErrorMessage())) {
                ToastUtils.showToast(getActivity2(), "\u5fae\u4fe1\u767b\u5f55\u5931\u8d25");
            } else {
                ToastUtils.showToast(getActivity2(), e.getErrorMessage());
            }
        }
    }

    /**
     * Shows the success text only if the resource string is non-empty, then finishes the activity.
     */
    @Override
    public void onLoginSuccess(TokenBaseModel login) {
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        String msg = getString(R.string.epassport_login_success);
        if (!TextUtils.isEmpty(msg)) {
            showToastMessage(msg);
        }
        getActivity().finish();
    }

    /**
     * Reports cancellation to the plugin callback registered under hookName.
     */
    @Override
    public void onLoginComplete() {
        PluginRegistry.getCallback(hookName).handleLoginCancelled(getActivity());
    }

    @Override
    public void showLoginError(Throwable throwable) {
        PluginRegistry.getCallback(hookName).handleLoginError(getActivity(), throwable);
    }

    @Override
    public void hideLoading3() {

    }

    /**
     * Exposes the host activity to the view interfaces, for example as the context for toasts in
     * onLoginError.
     */
    @Override
    public FragmentActivity getActivity2() {
        return getActivity();
    }

    @Override
    public void onTokenReceived2(TokenBaseModel tokenBaseModel) {
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        showToast(R.string.epassport_login_success);
        getActivity().finish();
    }

    /**
     * Opens the account chooser in the child fragment manager, with "THIRDPARTY_WX" as its source
     * and the given scene.
     */
    @Override
    public void showMobileSwitch(MobileInfoNew mobileInfo, MobileSwitchResponse switchResponse, boolean newAccount, String scene) {
        ChooseAccountFragment.showChooseAccount(
                getChildFragmentManager(),
                null,
                mobileInfo,
                switchResponse,
                "THIRDPARTY_WX", scene,
                new LoginTokenChecker() {
                    @Override
                    public boolean checkToken(TokenBaseModel model) {
                        FragmentActivity activity = getActivity();
                        String inputMobile = mobileInput.getText().replace(" ", "");
                        // Finishes with a success toast when the mobile field is empty, or when
                        // the plugin's handleLoginSuccess returns false. Because of
                        // short-circuiting, the plugin is consulted only when a mobile number was
                        // typed.
                        if (activity instanceof FragmentActivity && (TextUtils.isEmpty(inputMobile)
                                || !PluginRegistry.getCallback(hookName).handleLoginSuccess(getActivity2(), model))) {
                            showToast(R.string.epassport_login_success);
                            getActivity().finish();
                        }
                        // Always reports the token as accepted, whether or not this fragment
                        // finished the activity.
                        return true;
                    }
                }
        );
    }
}
