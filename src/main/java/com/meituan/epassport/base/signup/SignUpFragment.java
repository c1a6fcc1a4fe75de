/*
 * A sign-up screen that collects a phone number with a selectable country dial code and an SMS
 * captcha, then registers the account. initViews runs from onViewCreated and wires the views.
 * Clicks route to SignUpPresenter.sendSmsCode and signUpWithSms, and the presenter reports back
 * through the SignUpView callbacks. Each callback first offers the result to PluginRegistry's
 * sign-up callback and falls back to toasts, dialogs or the SDK login screen. The dial code is
 * held in interCode: it starts from the SDK, the dropdown changes it, and both requests send it. A
 * successful SMS send starts a 60-second countdown that drives the captcha button.
 */
package com.meituan.epassport.base.signup;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.staterx.InputState;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ScreenUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 用户注册主界面
 */
public class SignUpFragment extends BaseFragment implements EPassportFormEditText.TextChangeListener, SignUpView {
    /**
     * These view references stay null until initViews runs from onViewCreated, so the listeners
     * and presenter callbacks that use them assume the view exists.
     */
    public EPassportFormEditText phoneInput;
    public EPassportFormEditText captchaInput;
    public TextView captchaButton;
    public TextView submitButton;
    /**
     * Created in onCreate, which runs before onViewCreated, so every click handler wired in
     * initViews finds it set.
     */
    public SignUpPresenter presenter;

    public PrivacyView privacyView;

    /**
     * At most one timer is kept: onSmsSendSuccess cancels the old one before replacing it, and
     * onDestroy cancels whichever is current.
     */
    public CaptchaCountDownTimer countDownTimer;

    // 国际区号
    public int interCode;

    public String subtitle;
    public boolean showLoginLink = true;

    /**
     * Seeds the dial code from the SDK default, so a request made without touching the dropdown
     * still carries a code.
     */
    public SignUpFragment() {
        interCode = EPassportSdkManager.getInterCode();
    }

    public String title;

    /**
     * The three values are stored as plain fields through the setters and are read later by
     * initViews.
     */
    public static SignUpFragment newInstance(String title, String subtitle, boolean showLoginLink) {
        SignUpFragment f = new SignUpFragment();

        f.setShowLoginLink(showLoginLink);
        f.setTitle(title);
        f.setSubtitle(subtitle);

        return f;
    }

    public void setShowLoginLink(boolean showLoginLink) {
        this.showLoginLink = showLoginLink;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Reads the title fields, builds the captcha button and the dial-code dropdown, attaches every
     * listener, and fills translated labels and hints. An empty title keeps the layout's text, and
     * an empty subtitle hides the small title line.
     */
    public void initViews(View root) {
        SimpleActionBar actionBar = root.findViewById(R.id.title_bar);
        TextView titleTextView = root.findViewById(R.id.title_view);
        TextView titleSmallTextView = root.findViewById(R.id.title_view_small);

        if (!TextUtils.isEmpty(this.title)) {
            titleTextView.setText(title);
        }
        if (TextUtils.isEmpty(this.subtitle)) {
            titleSmallTextView.setVisibility(View.GONE);
        } else {
            titleSmallTextView.setVisibility(View.VISIBLE);
            titleSmallTextView.setText(this.subtitle);
        }

        phoneInput = root.findViewById(R.id.user_register_phone);
        captchaInput = root.findViewById(R.id.user_register_captcha);
        submitButton = root.findViewById(R.id.user_register_button_submit);
        submitButton.setBackgroundResource(ThemeHolder.config.getButtonBackground());
        TextView loginTextView = root.findViewById(R.id.user_register_login);

        privacyView = root.findViewById(R.id.privacy_view);

        //国际化
        submitButton.setText(I18nUtils.translate("ep_sdk_register", "\u6ce8\u518c"));
        // The first translated phrase stays plain and the second is wrapped in a colored font tag;
        // Html.fromHtml below turns the markup into styled text.
        String fromHtml = String.format("%s <font color=\"#FE8C00\">%s</font>"//fe8c00
                , I18nUtils.translate("ep_sdk_do_you_already_have_an_account", "\u5df2\u6709\u8d26\u53f7\uff1f")
                , I18nUtils.translate("ep_sdk_go_login", "\u53bb\u767b\u5f55"));
        loginTextView.setText(Html.fromHtml(fromHtml));

        if (showLoginLink) {
            loginTextView.setVisibility(View.VISIBLE);
        } else {
            loginTextView.setVisibility(View.GONE);
        }

        // The captcha button is built in code and placed inside the captcha field. It starts
        // disabled and is re-evaluated on every text change through afterTextChanged2.
        captchaButton = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        captchaButton.setLayoutParams(layoutParams);
        captchaButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        captchaButton.setEnabled(false);

        captchaButton.setTextSize(14);
        captchaButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));

        captchaInput.addRightView(captchaButton);
        captchaButton.setOnClickListener(this::onGetCaptchaClick);

        // The dial-code dropdown sits to the left of the phone text.
        phoneInput.addLeftView(this.createInterCodeDropDown());

        submitButton.setOnClickListener(this::onSubmitClick);
        loginTextView.setOnClickListener(this::onLoginClick);

        // Both fields report to this fragment, so typing in either one calls updateCaptchaButton.
        phoneInput.setTextChangeListener(this);
        captchaInput.setTextChangeListener(this);
        captchaInput.setOnKeyListener(this::onCaptchaKey);


        actionBar.setupBackButton();

        // Links the privacy view and both edit texts to the submit button, so the button's enabled
        // state follows these three inputs; onCaptchaKey relies on that state.
        StateRxFactory.create()
                .addObservable(privacyView)
                .addObservable(phoneInput.getEditText())
                .addObservable(captchaInput.getEditText())
                .addView(submitButton);

        //国际化提示
        phoneInput.setContentViewHint(I18nUtils.translate("ep_sdk_input_phone_number"
                , "\u8f93\u5165\u624b\u673a\u53f7"));
        phoneInput.setLabelViewText(I18nUtils.translate("ep_sdk_phone_number"
                , "\u624b\u673a\u53f7"));
        captchaInput.setContentViewHint(I18nUtils.translate("ep_sdk_enter_sms_code"
                , "\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801"));
        captchaInput.setLabelViewText(I18nUtils.translate("ep_sdk_verification_code"
                , "\u9a8c\u8bc1\u7801"));
    }

    /**
     * Builds the dial-code selector from CountryCodes.countryCodes and shows the SDK's current
     * code name as its text.
     */
    public final View createInterCodeDropDown() {
        List<ValueDropDownItem> dropDownItems = CountryCodes.countryCodes;

        EPassportDropDown<ValueDropDownItem> dropDown = new EPassportDropDown<>(getActivity2());
        dropDown.setData(dropDownItems);
        dropDown.setText(EPassportSdkManager.getInterCodeShowName());
        dropDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        int size = ScreenUtils.dpToPx(getContext(), 12);
        dropDown.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // setCompoundDrawables draws with the drawable's own bounds, so the arrow is first sized
        // to a 12dp square; if the drawable is missing, the dropdown has no arrow.
        Drawable arrowIcon = ContextCompat.getDrawable(getContext(), R.drawable.epassport_dropdown_arrow);
        if (arrowIcon != null) {
            arrowIcon.setBounds(0, 0, size, size);
            dropDown.setCompoundDrawables(null, null, arrowIcon, null);
        }

        int padding = ScreenUtils.dpToPx(getContext(), 5);
        dropDown.setPadding(padding, padding, padding, padding);

        dropDown.setOnClickListener(v -> toggleDropDown(dropDown, v));
        dropDown.setOnItemClickListener(item -> onDropDownItemSelected(dropDown, item));

        return dropDown;
    }

    /**
     * Ignores anything that is not a ValueDropDownItem. Otherwise it shows the item's value and
     * stores its index as the dial code used by later SMS and sign-up requests.
     */
    private void onDropDownItemSelected(EPassportDropDown dropDown, Object item) {
        if (!(item instanceof ValueDropDownItem)) {
            return;
        }
        ValueDropDownItem selectedItem = (ValueDropDownItem) item;
        dropDown.setText(selectedItem.getValue());
        interCode = selectedItem.getIndex();
    }

    /**
     * A selected view is only deselected; a view that is not selected opens the list.
     */
    public static void toggleDropDown(EPassportDropDown dropDown, View v) {
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            dropDown.show();
        }
    }

    /**
     * Only the key-down of Enter is handled: it submits when the submit button is enabled and is
     * consumed either way. The key-up and all other keys return false and pass on.
     */
    private boolean onCaptchaKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (submitButton.isEnabled()) {
                submit();
            }
            return true;
        }
        return false;
    }

    /**
     * Skips an invalid activity. A plugin that returns true from handleLoginClick takes over;
     * otherwise the SDK login activity starts.
     */
    private void onLoginClick(View v) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        if (!PluginRegistry.getSignUpCallback().handleLoginClick(getActivity())) {
            EPassportSdkManager.startLoginActivity(getContext());
        }
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void onGetCaptchaClick(View v) {
        requestSmsCode();
    }

    /**
     * 检查隐私确认是否勾选
     */
    public final boolean checkPrivacyAgreed() {
        // With the privacy check turned off in the theme config, every request passes. With it on,
        // a null privacyView also passes.
        if (!ThemeHolder.config.isPrivacyCheckEnabled()) {
            return true;
        }

        if (privacyView != null && privacyView.getState() != InputState.ENABLED) {
            showToastMessage(I18nUtils.translate("ep_sdk_please_check_privacy_and_user_agreement",
                    "\u8bf7\u5148\u52fe\u9009\u300a\u9690\u79c1\u534f\u8bae\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b"));
            return false;
        }

        return true;
    }


    /**
     * The order is fixed: privacy consent, then a non-empty phone, then the request. Spaces are
     * stripped before sending, so "12 34 56" goes out as "123456" with the current interCode.
     */
    public final void requestSmsCode() {
        if (!checkPrivacyAgreed()) {
            return;
        }

        if (!validatePhone(phoneInput)) {
            return;
        }

        String phoneNumber = phoneInput.getText().replace(" ", "");

        presenter.sendSmsCode(interCode, phoneNumber);
    }


    /**
     * A null field returns false without showing anything. The space-stripped text is tested with
     * PhoneStringUtils.isAnyEmpty, and on failure the field shows its translated error.
     */
    public boolean validatePhone(EPassportFormEditText phone) {
        if (phone != null) {
            String phoneNumber = phone.getText().replace(" ", "");
            if (PhoneStringUtils.isAnyEmpty(phoneNumber)) {

                phone.setErrorMsg(I18nUtils.translate("ep_sdk_phone_not_entered"
                        , phone.getContext().getString(R.string.epassport_register_error_need_phone)));
                phone.showError();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets the captcha button's enabled state to the negation of phoneInput.isValidText(). This
     * runs after each text change in either field.
     */
    public final void updateCaptchaButton() {
        this.captchaButton.setEnabled(!phoneInput.isValidText());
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
        return getActivity();
    }

    /**
     * Notifies the plugin, shows a toast when a context exists, and then restarts the countdown
     * from the full 60 seconds.
     */
    @Override
    public void onSmsSendSuccess() {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        PluginRegistry.getSignUpCallback().onSmsSendSuccess(getActivity());
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), I18nUtils.translate("ep_sdk_verification_code_sent_successfully"
                    , PhoneStringUtils.getString(R.string.epassport_sms_send_success)));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CaptchaCountDownTimer(this);
        countDownTimer.start();
    }

    /**
     * If the plugin does not handle the error, a ServerException shows its server message and any
     * other non-null error shows getMessage(). A null error shows nothing.
     */
    @Override
    public void onSmsSendError(Throwable error) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        if (!PluginRegistry.getSignUpCallback().handleSmsSendError(getActivity(), error)) {
            if (error instanceof ServerException) {
                ServerException se = (ServerException) error;
                showToastMessage(se.getErrorMessage());
            } else if (error != null) {
                showToastMessage(error.getMessage());
            }
        }
    }

    /**
     * The phone is stripped of spaces the same way as in submit. If interceptSignUpSuccess returns
     * true, everything else is skipped. Otherwise, a false result from handleSignUpSuccess leads
     * to a success toast.
     */
    @Override
    public void onSignUpSuccess(TokenBaseModel model) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        String phoneNumber = phoneInput.getText().replace(" ", "");
        if (PluginRegistry.getSignUpCallback().interceptSignUpSuccess(getActivity(), model, interCode, phoneNumber)) {
            return;
        }

        if (!PluginRegistry.getSignUpCallback().handleSignUpSuccess(getActivity(), model)) {
            ToastUtils.showToast(getContext(), I18nUtils.translate("ep_sdk_merchant_registration_success"
                    , getString(R.string.epassport_register_success)));
        }
    }

    @Override
    public void onSignUpError(Throwable error) {
        // Re-enabled before the activity and plugin checks, so the button comes back even when the
        // method returns early.
        submitButton.setEnabled(true);
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        if (PluginRegistry.getSignUpCallback().handleSignUpError(getActivity(), error)) {
            return;
        }
        if (error instanceof ServerException) {
            ServerException exception = (ServerException) error;
            // Server code 1047 opens a dialog whose positive button goes to login and whose
            // negative button only dismisses it. Every other server code is shown as a toast, and
            // errors that are not ServerException show nothing.
            switch (exception.getCode()) {
                case 1047:
                    new AlertDialog.Builder(getContext())
                            .setTitle("温馨提示")
                            .setMessage(exception.errorMessage)
                            .setPositiveButton("去登录", this::onLoginDialogClick)
                            .setNegativeButton("更换手机号", null)
                            .create()
                            .show();
                    break;

                default:
                    ToastUtils.showToast(getContext(), exception.errorMessage);
                    break;
            }
        }
    }

    /**
     * 登录对话框点击回调
     */
    private void onLoginDialogClick(DialogInterface dialog, int which) {
        // Starts the SDK login activity, whichever dialog button index arrives.
        EPassportSdkManager.startLoginActivity(getContext());
    }

    @Override
    public void afterTextChanged2(Editable s) {
        updateCaptchaButton();
    }

    /**
     * 发送校验码  倒数 计时器
     */
    public static class CaptchaCountDownTimer extends CountDownTimer {

        public WeakReference<SignUpFragment> activityRef;

        public CaptchaCountDownTimer(SignUpFragment activity) {
            super(60000, 1000);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 倒计时完成
         */
        @Override
        public void onFinish() {
            // If the fragment has already been collected, the timer stops touching views and
            // returns.
            if (activityRef == null) {
                return;
            }
            SignUpFragment activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Restores the "get again" label, the normal color state list and the enabled state.
            SignUpFragment.getCaptchaButton(activity).setText(I18nUtils.translate("ep_sdk_retrieve_again"
                    , activity.getString(R.string.epassport_sign_up_reget_mv)));
            SignUpFragment.getCaptchaButton(activity).setTextColor(ContextCompat.getColorStateList(activity.getContext(),
                    R.color.epassport_sign_up_color_get_captcha));
            SignUpFragment.getCaptchaButton(activity).setEnabled(true);
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (activityRef == null) {
                return;
            }
            SignUpFragment activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Each tick greys the button and disables it, so the user cannot request another code
            // mid-countdown.
            SignUpFragment.getCaptchaButton(activity).setTextColor(ContextCompat.getColor(activity.getContext(),
                    R.color.color_999999));
            SignUpFragment.getCaptchaButton(activity).setEnabled(false);

            // Seconds come from integer division, so 58999 ms left shows 58. The formatted
            // resource string is the fallback text for the translation.
            String text = String.format(activity.getString(R.string.epassport_sign_up_reget_mv_time),
                    millisUntilFinished / 1000L);

            HashMap<String, Object> map = new HashMap<>();
            map.clear();
            // The translation key receives the same seconds value under the parameter name "time".
            map.put("time", millisUntilFinished / 1000L);

            SignUpFragment.getCaptchaButton(activity).setText(I18nUtils.translateWithParams("ep_sdk_retry_after_seconds_s", map,
                    text));

        }
    }

    /**
     * The phone is stripped of spaces but the captcha is sent exactly as typed. Both go to the
     * presenter together with the current interCode.
     */
    public final void submit() {
        String captcha = captchaInput.getText();
        String phoneNumber = phoneInput.getText().replace(" ", "");
        presenter.signUpWithSms(interCode, phoneNumber, captcha);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_sign_up_fragment_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SignUpPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy, so no later tick reaches the fragment's
        // views.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * A static accessor through which the nested timer reaches the fragment's captcha button.
     */
    public static TextView getCaptchaButton(SignUpFragment fragment) {
        return fragment.captchaButton;
    }
}
