/*
 * Lets the user enter an email address and a verification code, request that code, and submit the
 * binding. initViews inflates the form and wires Rx click and text streams. Validated input goes
 * to a BindEmailPresenter created in onCreate, which reports back through the BindEmailView
 * callbacks here. Those callbacks show toasts, start the code button's countdown, open a conflict
 * or force-bind dialog, or finish the hosting activity. Several of them first offer the result to
 * the validation callback from CallbackRegistry and only run their own handling when it returns
 * false.
 */
package com.meituan.epassport.manage.bindemail;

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

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.bindphone.BindPhoneDialog;
import com.meituan.epassport.manage.plugins.CallbackRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class BindEmailFragment extends BaseFragment implements BindEmailView {

    /**
     * Created in onCreate and released in onDestroy; the view fields below are assigned in
     * initViews.
     */
    public BindEmailPresenter presenter;
    public SimpleActionBar actionBar;
    public EPassportFormEditText emailEdit;
    public EPassportFormEditText smsCodeEdit;
    public Button bindButton;

    /**
     * Built in code rather than from the layout and placed on the right side of smsCodeEdit; it
     * stays null if initCountdownButton returns early.
     */
    public CountdownButton codeButton;

    public static BindEmailFragment newInstance() {
        return new BindEmailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the presenter already exists when initViews wires
        // the click handlers that call it.
        presenter = new BindEmailPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_bind_email, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its pending work once the fragment is destroyed.
        presenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page-view event carries the hosting activity's "mask_login" intent extra under a
        // nested "custom" map; a missing extra puts a null value in that map.
        HashMap<String, Object> map = new HashMap<>();
        Map<String, String> custom = new HashMap<>();
        custom.put("accountName", getActivity2().getIntent().getStringExtra("mask_login"));
        map.put("custom", custom);
        StatUtil.trackPageStartWithMap("43236121","c_merchant_ke5umtgw", map);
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
    public void showSendEmailCodeError(Throwable error) {
        // A true return means the registered callback handled the error, so the default toast is
        // skipped.
        if (CallbackRegistry.getValidationCallback().onSendEmailCodeError(getActivity2(), error)) {
            return;
        }

        // Only ServerException produces a message here; any other error type gives the user no
        // feedback.
        if (error instanceof ServerException) {
            ServerException exception = (ServerException) error;
            showToastMessage(exception.getErrorMessage());
        }
    }

    @Override
    public void showEmailCodeSent() {
        // Guards against the case where initCountdownButton returned without creating the button.
        if (codeButton != null) {
            codeButton.startCountdown();
        }
    }

    @Override
    public void showBindEmailError(Throwable error) {
        // Non-server errors fall back to a generic bind-failed text, with the local string
        // resource as the untranslated default.
        if (error instanceof ServerException) {
            ServerException exception = (ServerException) error;
            showToastMessage(exception.getErrorMessage());
        } else {
            showToastMessage(I18nUtils.translate("ep_sdk_bind_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail)));
        }
    }

    @Override
    public void showBindConflict(Throwable error) {
        // The dialog's only button dismisses it and finishes the activity, so the flow ends after
        // a conflict.
        TipsDialog.create(getActivity2())
                .setTitle(I18nUtils.translate("ep_sdk_bind_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTipsText(I18nUtils.translate("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButtonText(I18nUtils.translate("ep_sdk_i_know", PhoneStringUtils.getString(R.string.epassport_i_know)), this::dismissAndFinish)
                .show();
    }

    @Override
    public void showEmailBound(String email) {

        // The check is inverted compared with the error callbacks: the default toast and finish
        // run only when the callback returns false.
        if (!CallbackRegistry.getValidationCallback().onEmailBound(getActivity2(), email)) {
            ToastUtils.showToastSafely(getActivity2(), I18nUtils.translate("ep_sdk_bind_success", PhoneStringUtils.getString(R.string.epassport_bind_success)));
            getActivity2().finish();
        }

    }

    @Override
    public void showVerificationRequired(Map<String, String> params, String maskMobile) {
        BindPhoneDialog dialog = new BindPhoneDialog();
        Bundle args = new Bundle();
        // The masked mobile number reaches the dialog as its "content" argument.
        args.putString("content", maskMobile);
        dialog.setArguments(args);
        dialog.setListener(new BindPhoneDialog.Callback2() {
            @Override
            public void onConfirm() {
                // retry the binding with the force flag set
                params.put("forcebind", "1");
                // The presenter's own params map is changed in place, so the forcebind entry stays
                // in it for the retried request; cancelling leaves the form untouched.
                presenter.bindEmailWithParams(params);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }


    /**
     * The old-email callbacks here take no action, so those results cause no UI change on this
     * screen.
     */
    @Override
    public void showSendOldEmailCodeError(Throwable error) {

    }

    @Override
    public void showOldEmailCodeSent() {

    }

    @Override
    public void showVerifyOldEmailCodeError(Throwable error) {
        // Same pattern as showSendEmailCodeError: the registered callback gets the first chance to
        // handle the error.
        if (CallbackRegistry.getValidationCallback().onVerifyOldEmailCodeError(getActivity2(), error)) {
            return;
        }

        if (error instanceof ServerException) {
            ServerException exception = (ServerException) error;
            showToastMessage(exception.getErrorMessage());
        }
    }

    @Override
    public void showOldEmailVerified() {

    }

    @Override
    public FragmentActivity getActivity2() {
        // Callers use the result at once, so they expect the fragment to still be attached when
        // the presenter calls back.
        return getActivity();
    }

    /**
     * Each label, hint and button text is looked up with I18nUtils.translate, using a key plus the
     * local string resource as the fallback.
     */
    public final void initViews(View view) {
        actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle(I18nUtils.translate("ep_sdk_bind_email", PhoneStringUtils.getString(R.string.epassport_bind_email)));

        emailEdit = (EPassportFormEditText) view.findViewById(R.id.et_email);
        emailEdit.setLabelViewText(I18nUtils.translate("ep_sdk_mailbox", PhoneStringUtils.getString(R.string.epassport_email_number)));
        emailEdit.setContentViewHint(I18nUtils.translate("ep_sdk_enter_email_address", PhoneStringUtils.getString(R.string.epassport_input_email_number)));

        smsCodeEdit = (EPassportFormEditText) view.findViewById(R.id.et_sms_code);
        smsCodeEdit.setLabelViewText(I18nUtils.translate("ep_sdk_verification_code", PhoneStringUtils.getString(R.string.epassport_email_code)));
        smsCodeEdit.setContentViewHint(I18nUtils.translate("ep_sdk_enter_email_verification_code", PhoneStringUtils.getString(R.string.epassport_input_email_code_tips)));

        bindButton = (Button) view.findViewById(R.id.bindBut);
        bindButton.setText(I18nUtils.translate("ep_sdk_complete", PhoneStringUtils.getString(R.string.epassport_complete)));
        bindButton.setBackgroundResource(ThemeHolder.config.getButtonBackgroundResource());

        // The countdown button is created before bindListeners, because the email text listener
        // enables and disables it straight away.
        initCountdownButton();
        bindListeners();
    }

    public final void initCountdownButton() {
        if (smsCodeEdit == null) {
            return;
        }

        codeButton = new CountdownButton(getContext());

        // Width is fixed at 110dp and height wraps content, so the button sits vertically centred
        // beside the code input.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110F), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeButton.setLayoutParams(layoutParams);

        codeButton.setTextColor(ThemeHolder.config.getThemeColor());
        codeButton.setTextSize(14f);
        codeButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));

        codeButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        // throttleFirst passes the first tap and drops further taps within one second, so a double
        // tap sends a single code request.
        RxView.clicks(codeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::sendEmailCode);
        // When the countdown completes, onCountdownFinished makes the button usable again.
        codeButton.setCompletionListener(this::onCountdownFinished);
        smsCodeEdit.addRightView(codeButton);
    }

    public final void bindListeners() {
        actionBar.setupBackButton();

        // RxBinding emits the current text on subscribe, so the code button starts disabled while
        // the email field is empty.
        RxTextView.textChanges(emailEdit.getEditText())
                .subscribe(this::onEmailTextChanged);

        // This click stream is throttled the same way as the code button, so one submission is
        // made per second of tapping at most.
        RxView.clicks(bindButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitBinding);

        StateRxFactory.create()
                .addObservable(emailEdit.getEditText())
                .addObservable(smsCodeEdit.getEditText())
                .addView(bindButton);
    }

    private void onCountdownFinished() {
        // Delegates to the button, which decides from its own countdown state whether to re-enable
        // itself.
        codeButton.enableIfFinished();
    }

    private void onEmailTextChanged(CharSequence text) {
        // Only emptiness is checked here; the format is validated when the button is tapped.
        codeButton.setEnabled(!TextUtils.isEmpty(text.toString()));
    }

    private void sendEmailCode(Void aVoid) {
        String email = getEmail();
        // When the format is invalid, isEmailValid has already shown a toast and no request is
        // made.
        if (isEmailValid(email)) {
            presenter.sendEmailCode(email);
        }
    }

    private void submitBinding(Void aVoid) {
        String email = getEmail();
        if (isEmailValid(email)) {
            // The verification code is passed as typed after trimming; its emptiness is not
            // checked here.
            presenter.bindEmail(email, getSmsCode(), 0);
        }
        // The click event is tracked whether or not the email was valid, so every tap that passes
        // the throttle is recorded.
        HashMap<String, Object> map = new HashMap<>();
        Map<String, String> custom = new HashMap<>();
        custom.put("accountName", getActivity2().getIntent().getStringExtra("mask_login"));
        map.put("custom", custom);
        StatUtil.trackClickWithMap("43236121","c_merchant_ke5umtgw", "b_merchant_hecuz7ha_mc", map);
    }

    public final boolean isEmailValid(String email) {
        // On failure the toast is shown here, so callers just skip their request without adding a
        // message of their own.
        if (!RegexUtils.isEmail(email)) {
            String errorHint = I18nUtils.translate("ep_sdk_the_email_number_format_is_incorrect", PhoneStringUtils.getString(R.string.epassport_email_format_error));
            showToastMessage(errorHint);
            return false;
        }
        return true;
    }

    private void dismissAndFinish(TipsDialog dialog) {
        dialog.dismiss();
        // This finishes the hosting activity, which closes the whole bind-email flow and not just
        // the dialog.
        getActivity().finish();
    }

    public final String getEmail() {
        return emailEdit.getText().trim();
    }

    public final String getSmsCode() {
        // Trimmed the same way as the email, so spaces pasted around the code are not sent.
        return smsCodeEdit.getText().trim();
    }
}
