/*
 * Runs a two-step screen for replacing an account's email. The user first confirms a code sent to
 * the current address, then enters a new address and its code to bind it. The fragment is the view
 * of a BindEmailPresenter, which sends the requests and reports back through the show… callbacks.
 * initViews builds the widgets and wires RxJava streams whose subscriptions the presenter holds.
 * stepIndex is the shared state: it picks which request the next button sends and which fields
 * enable it, and goToNextStep advances it once the old email is verified.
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
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.bindphone.BindPhoneDialog;
import com.meituan.epassport.manage.plugins.CallbackRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RebindEmailFragment extends BaseFragment implements BindEmailView {
    // 0: verify the old email, 1: bind the new email
    public int stepIndex = 0;
    /**
     * Created in onCreate, before onCreateView runs, because every Rx subscription made in the
     * setup methods is added to this presenter's subscription set.
     */
    public BindEmailPresenter presenter;

    //页面元素
    public SimpleActionBar actionBar;
    public StepView stepView;
    public EPassportFormEditText oldEmailInput;
    public EPassportFormEditText oldSmsCodeInput;
    public EPassportFormEditText newEmailInput;
    public EPassportFormEditText newSmsCodeInput;
    public CountdownButton oldCountdownButton;
    public CountdownButton newCountdownButton;
    public Button nextButton;
    public ViewFlipper flipper;

    public static RebindEmailFragment newInstance() {
        return new RebindEmailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initViews, since setupOldCountdownButton, setupNewCountdownButton and
        // bindInputListeners all call presenter.getSubscriptions().
        presenter = new BindEmailPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container itself.
        View view = inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_rebind_email), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void showEmailCodeSent() {
        // The button stays null if setupNewCountdownButton returned early for a missing code
        // field, so the countdown is skipped rather than failing.
        if (newCountdownButton != null) {
            newCountdownButton.startCountdown();
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the end of the fragment's life to the presenter, which holds the subscriptions
        // made in the setup methods.
        presenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page-view event carries the masked account name from the "mask_login" intent extra,
        // nested under a "custom" key; onNextClicked builds the same shape for its click events.
        Map<String, Object> val_cid = new HashMap<>();
        Map<String, Object> val_lab = new HashMap<>();
        val_lab.put("accountName", getActivity2().getIntent().getStringExtra("mask_login"));
        val_cid.put("custom", val_lab);
        StatUtil.trackPageStartWithMap("43236121", "c_merchant_ke5umtgw", val_cid);
    }

    private void sendNewEmailCode(Void aVoid) {
        String email = getNewEmail();
        // An address that fails the format check shows a toast inside isEmailValid and sends no
        // request, so the countdown does not start.
        if (isEmailValid(email)) presenter.sendEmailCode(email);
    }

    private void sendOldEmailCode(Void aVoid) {
        // No address is passed here, unlike sendNewEmailCode; the presenter sends to the current
        // email on its own.
        presenter.sendOldEmailCode2();
    }

    private void startNewCountdown() {
        // Runs as the new button's completion listener when its countdown ends.
        newCountdownButton.enableIfFinished();
    }

    private void startOldCountdown() {
        oldCountdownButton.enableIfFinished();
    }

    @Override
    public void showSendOldEmailCodeError(Throwable e) {
        // Skips all UI work once the hosting activity is finishing, since the result may arrive
        // after the user has left.
        if (ActivityUtils.isActivityFinished(getActivity())) return;
        // A true return means the registered validation callback handled the error, so no toast is
        // shown.
        if (CallbackRegistry.getValidationCallback().onSendOldEmailCodeFailed(getActivity2(), e)) return;
        // A ServerException with a non-null message shows two toasts in turn: getMessage first,
        // then getErrorMessage.
        if (e.getMessage() != null) showToastMessage(e.getMessage());
        if (e instanceof ServerException)
            showToastMessage(((ServerException) e).getErrorMessage());
    }

    @Override
    public void showOldEmailCodeSent() {
        if (oldCountdownButton != null) {
            oldCountdownButton.startCountdown();
        }
    }

    private void onNextClicked(Void aVoid) {
        // Step 0 sends the old code with no format check; the field only has to be non-empty,
        // which isFormValid already enforces for the button.
        if (stepIndex == 0) {
            presenter.verifyOldEmailCode2(getOldSmsCode());
            Map<String, Object> mC = new HashMap<>();
            Map<String, Object> m = new HashMap<>();
            m.put("accountName", getActivity2().getIntent().getStringExtra("mask_login"));
            mC.put("custom", m);
            // The click is tracked after the request is started, whatever its outcome.
            StatUtil.trackClickWithMap("43236121", "c_merchant_ke5umtgw", "b_merchant_uqc4ep5j_mc", mC);
        } else if (stepIndex == 1) {
            String email = getNewEmail();
            // At step 1 an invalid new address blocks the bind request, but the click event below
            // is still tracked.
            if (isEmailValid(email)) presenter.bindEmail(email, getNewSmsCode(), 0);
            Map<String, Object> mC = new HashMap<>();
            Map<String, Object> m = new HashMap<>();
            m.put("accountName", getActivity2().getIntent().getStringExtra("mask_login"));
            mC.put("custom", m);
            StatUtil.trackClickWithMap("43236121", "c_merchant_ke5umtgw", "b_merchant_w7fzk38v_mc", mC);
        }
    }

    @Override
    public void showVerifyOldEmailCodeError(Throwable e) {
        if (ActivityUtils.isActivityFinished(getActivity())) return;
        if (CallbackRegistry.getValidationCallback().onVerifyOldEmailCodeError(getActivity2(), e)) return;
        String msg;
        // Errors that are not a ServerException show nothing to the user.
        if (e instanceof ServerException) {
            msg = ((ServerException) e).getErrorMessage();
            showToastMessage(msg);
        }
    }

    @Override
    public void showSendEmailCodeError(Throwable e) {
        if (ActivityUtils.isActivityFinished(getActivity())) return;
        if (CallbackRegistry.getValidationCallback().onSendEmailCodeError(getActivity2(), e)) return;
        String msg;
        if (e instanceof ServerException) {
            msg = ((ServerException) e).getErrorMessage();
            showToastMessage(msg);
        }
    }

    @Override
    public void showOldEmailVerified() {
        // Success here moves straight to step 1; no check for a finished activity is made first,
        // unlike the other callbacks.
        ToastUtils.showToastSafely(getActivity2(), I18nUtils.translate("ep_sdk_email_verification_successful", PhoneStringUtils.getString(R.string.epassport_email_verify_success)));
        goToNextStep();
    }

    @Override
    public void showEmailBound(String email) {
        if (ActivityUtils.isActivityFinished(getActivity())) return;
        // If the validation callback reports the bind as handled, it decides what comes next, and
        // the activity is not finished here.
        if (CallbackRegistry.getValidationCallback().onEmailBound(getActivity2(), email)) return;
        ToastUtils.showToastSafely(getActivity2(), I18nUtils.translate("ep_sdk_bind_success", PhoneStringUtils.getString(R.string.epassport_bind_success)));
        getActivity2().finish();
    }

    /**
     * Button action of the conflict dialog: closes it, then closes the hosting activity, ending
     * the flow.
     */
    private void dismissAndFinish(TipsDialog dialog) {
        dialog.dismiss();
        getActivity().finish();
    }

    public final void goToNextStep() {
        // From 0 to 1: the step header and flipper both move to the second page, and the button
        // text becomes the complete label.
        ++stepIndex;
        stepView.setStepPosition(stepIndex);
        flipper.showNext();
        nextButton.setText(I18nUtils.translate("ep_sdk_complete", PhoneStringUtils.getString(R.string.epassport_complete)));
        // Disabled here because combineLatest only re-emits when a field changes; the button turns
        // on again once the user types and isFormValid, now reading stepIndex 1, sees both new
        // fields filled.
        nextButton.setEnabled(false);
    }

    @Override
    public void showBindEmailError(Throwable e) {
        if (ActivityUtils.isActivityFinished(getActivity())) return;
        if (CallbackRegistry.getValidationCallback().onBindEmailFailed(getActivity2(), e)) return;
        String msg;
        if (e instanceof ServerException) {
            msg = ((ServerException) e).getErrorMessage();
            showToastMessage(msg);
        }
    }

    @Override
    public void showBindConflict(Throwable e) {
        // The dialog has a single button; pressing it dismisses the dialog and finishes the
        // activity through dismissAndFinish.
        TipsDialog.create(getActivity2())
                .setTitle(I18nUtils.translate("ep_sdk_bind_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTipsText(I18nUtils.translate("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButtonText(I18nUtils.translate("ep_sdk_i_know", PhoneStringUtils.getString(R.string.epassport_i_know)), this::dismissAndFinish)
                .show();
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
    public void showVerificationRequired(final Map<String, String> params, String content) {
        BindPhoneDialog dialog = new BindPhoneDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        dialog.setListener(new BindPhoneDialog.Callback2() {
            @Override
            public void onConfirm() {
                // Adds "forcebind" = "1" to the caller's map itself, then resubmits that same map,
                // so the retry carries every original parameter plus the flag.
                params.put("forcebind", String.valueOf(1));
                presenter.bindEmailWithParams(params);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                //do nothing
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    @SuppressWarnings("ConstantConditions")
    public final void initViews(View view) {
        oldEmailInput = view.findViewById(R.id.et_old_email);
        // The current address comes from the intent and is shown for reference, so its text field
        // takes no focus.
        oldEmailInput.getEditText().setFocusable(false);
        oldEmailInput.setLabelViewText(I18nUtils.translate("ep_sdk_mailbox", PhoneStringUtils.getString(R.string.epassport_email_number)));
        oldSmsCodeInput = view.findViewById(R.id.et_old_sms_code);
        oldSmsCodeInput.setLabelViewText(I18nUtils.translate("ep_sdk_verification_code", PhoneStringUtils.getString(R.string.epassport_email_code)));
        oldSmsCodeInput.setContentViewHint(I18nUtils.translate("ep_sdk_enter_email_verification_code", PhoneStringUtils.getString(R.string.epassport_input_email_code_tips)));
        actionBar = view.findViewById(R.id.action_bar);
        actionBar.setTitle(I18nUtils.translate("ep_sdk_bind_email", PhoneStringUtils.getString(R.string.epassport_bind_email)));
        newEmailInput = view.findViewById(R.id.et_email);
        newEmailInput.setLabelViewText(I18nUtils.translate("ep_sdk_mailbox", PhoneStringUtils.getString(R.string.epassport_email_number)));
        newEmailInput.setContentViewHint(I18nUtils.translate("ep_sdk_enter_email_address", PhoneStringUtils.getString(R.string.epassport_input_email_number)));
        newSmsCodeInput = view.findViewById(R.id.et_sms_code);
        newSmsCodeInput.setLabelViewText(I18nUtils.translate("ep_sdk_verification_code", PhoneStringUtils.getString(R.string.epassport_email_code)));
        newSmsCodeInput.setContentViewHint(I18nUtils.translate("ep_sdk_enter_email_verification_code", PhoneStringUtils.getString(R.string.epassport_input_email_code_tips)));
        nextButton = view.findViewById(R.id.bindBut);
        nextButton.setText(I18nUtils.translate("ep_sdk_next_step", PhoneStringUtils.getString(R.string.epassport_next_step)));
        nextButton.setBackgroundResource(ThemeHolder.config.getButtonBackgroundResource());
        stepView = view.findViewById(R.id.step_header);
        // Two steps, verify old then bind new, matching the two flipper pages that goToNextStep
        // moves between.
        stepView.setAdapter(new StepView.StepAdapter() {
            public String[] titles = {I18nUtils.translate("ep_sdk_verify_the_original_email_address", PhoneStringUtils.getString(R.string.epassport_check_previous_email)), I18nUtils.translate("ep_sdk_bind_a_new_email_address", PhoneStringUtils.getString(R.string.epassport_bind_new_email))};

            @Override
            public String getTitle(int position) {
                // Positions beyond the title array give null instead of an index error.
                return position < titles.length ? titles[position] : null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Shows step 0 on a new fragment, since stepIndex starts at 0.
        stepView.setStepPosition(stepIndex);

        flipper = (ViewFlipper) view.findViewById(R.id.mFlipper);

        // The old address is read from the "email_num" intent extra.
        oldEmailInput.setText(getOldEmail());

        setupOldCountdownButton();
        setupNewCountdownButton();
        bindInputListeners();
    }

    public final void setupOldCountdownButton() {
        if (oldSmsCodeInput == null) return;
        oldCountdownButton = new CountdownButton(getContext());
        // A 110 dp wide button, vertically centred, added to the right of the code field by
        // addRightView below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        oldCountdownButton.setLayoutParams(layoutParams);
        oldCountdownButton.setTextColor(ThemeHolder.config.getThemeColor());
        oldCountdownButton.setTextSize(14);
        oldCountdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        oldCountdownButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        oldCountdownButton.setNeedThemeColor(true);

        // throttleFirst keeps the first tap and drops further taps for one second, so a quick
        // double tap sends one code request.
        presenter.getSubscriptions().add(
                RxView.clicks(oldCountdownButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::sendOldEmailCode)
        );

        // The listener is set after the click stream is wired, so the button is fully set up
        // before addRightView shows it.
        oldCountdownButton.setCompletionListener(this::startOldCountdown);
        oldSmsCodeInput.addRightView(oldCountdownButton);
    }


    public final void setupNewCountdownButton() {
        if (newSmsCodeInput == null) return;
        newCountdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        newCountdownButton.setLayoutParams(layoutParams);
        newCountdownButton.setTextColor(ThemeHolder.config.getThemeColor());
        newCountdownButton.setTextSize(14);
        newCountdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        newCountdownButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        newCountdownButton.setNeedThemeColor(true);

        // Same one-second throttle as the old button; taps reach sendNewEmailCode, which validates
        // the address before sending.
        presenter.getSubscriptions().add(
                RxView.clicks(newCountdownButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::sendNewEmailCode)
        );
        newCountdownButton.setCompletionListener(this::startNewCountdown);
        newSmsCodeInput.addRightView(newCountdownButton);
    }

    public final void bindInputListeners() {
        actionBar.setupBackButton();
        // Each edit of the new email enables or disables its send-code button through
        // onNewEmailChanged.
        presenter.getSubscriptions().add(
                RxTextView.textChanges(newEmailInput.getEditText()).subscribe(this::onNewEmailChanged)
        );
        // Throttled like the code buttons, so one tap within a second reaches onNextClicked once.
        presenter.getSubscriptions().add(
                RxView.clicks(nextButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onNextClicked)
        );
        // RxTextView.textChanges emits the field's current text on subscribe, so combineLatest
        // fires at once and the button state is set from the start, then again on every edit of
        // any of the four fields.
        presenter.getSubscriptions().add(
                Observable.combineLatest(
                        RxTextView.textChanges(oldEmailInput.getEditText()),
                        RxTextView.textChanges(oldSmsCodeInput.getEditText()),
                        RxTextView.textChanges(newEmailInput.getEditText()),
                        RxTextView.textChanges(newSmsCodeInput.getEditText()),
                        this::isFormValid)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setNextEnabled)
        );
    }

    private Boolean isFormValid(CharSequence oldEmail, CharSequence oldSmsCode, CharSequence newEmail, CharSequence newSmsCode) {
        if (stepIndex == 0) return PhoneStringUtils.isNoneEmpty(oldEmail, oldSmsCode);
        return PhoneStringUtils.isNoneEmpty(newEmail, newSmsCode);
    }

    public final boolean isEmailValid(String email) {
        // A failed format check shows its own toast, so callers only need to stop on false.
        if (!RegexUtils.isEmail(email)) {
            showToastMessage(I18nUtils.translate("ep_sdk_the_email_number_format_is_incorrect", PhoneStringUtils.getString(R.string.epassport_email_format_error)));
            return false;
        }
        return true;
    }

    public final String getOldEmail() {
        return getActivity2().getIntent().getStringExtra("email_num");
    }

    public final String getOldSmsCode() {
        // Trimmed so a code pasted with surrounding spaces is sent without them.
        return oldSmsCodeInput.getText().trim();
    }

    public final String getNewEmail() {
        return newEmailInput.getText().trim();
    }

    public final String getNewSmsCode() {
        return newSmsCodeInput.getText().trim();
    }

    private void onNewEmailChanged(CharSequence newEmail) {
        // An empty new address disables the send-code button; any text enables it, and the format
        // is checked only on tap.
        newCountdownButton.setEnabled(!TextUtils.isEmpty(newEmail.toString()));
    }

    private void setNextEnabled(Boolean enable) {
        // Receives isFormValid's result for each combined text change.
        nextButton.setEnabled(enable);
    }
}
