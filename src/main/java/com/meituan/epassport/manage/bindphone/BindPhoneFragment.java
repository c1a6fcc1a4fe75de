/*
 * Android fragment screen where the user picks a dialing code, enters a new phone number, requests
 * an SMS code for it and submits both to bind the number. User actions go to BindPhonePresenter,
 * which is created in onCreate. The presenter reports results back through the BindPhoneView
 * callbacks, which start the countdown, show toasts or dialogs, or finish the host activity. The
 * countryCode field is shared state: the drop-down sets it when the views are built and when the
 * user picks an item, and the send-code and bind actions read it. For new-number results, the
 * registered bind callback gets the first chance to handle the outcome, and the fragment's own
 * toast or finish runs only when that callback returns false.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentenia.android.sellermp.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.plugins.CallbackRegistry;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements BindPhoneView so the presenter, which is given this instance, can call back into the
 * screen.
 */
public class BindPhoneFragment extends BaseFragment implements BindPhoneView {
    @Override
    public android.support.v4.app.FragmentActivity getActivity2() {
        // Returns the same activity as getHostActivity; both return null while the fragment is not
        // attached.
        return getActivity();
    }

    /**
     * Stays 0 until initCountryCodeDropDown sets it to 86; after that, each drop-down selection
     * replaces it with the chosen item's index.
     */
    public int countryCode;
    public SimpleActionBar actionBar;
    public EPassportFormEditText phoneEditText;
    public EPassportFormEditText smsCodeEditText;
    public Button bindButton;
    public EPassportDropDown countryCodeDropDown;
    public CountdownButton countdownButton;
    public BindPhonePresenter presenter;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, so it is ready before the click
        // subscriptions set up in onCreateView can fire.
        presenter = new BindPhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epassport_fragment_bind_phone, container, false);
        // initViews fills every view field before the root is returned, so the callbacks below can
        // rely on them once the view exists.
        initViews(root);
        return root;
    }

    public final void initViews(View root) {
        actionBar = (SimpleActionBar) root.findViewById(R.id.action_bar);
        // Each translate call takes a key and a fallback string, so the label still has text when
        // no translation is found for the key.
        actionBar.setTitle(I18nUtils.translate("ep_sdk_bind_phone_number", PhoneStringUtils.getString(R.string.epassport_bind_phone)));

        phoneEditText = (EPassportFormEditText) root.findViewById(R.id.phoneEt);
        phoneEditText.setLabelViewText(I18nUtils.translate("ep_sdk_phone_number", "手机号"));
        phoneEditText.setContentViewHint(I18nUtils.translate("ep_sdk_input_phone_number", "输入手机号"));
        smsCodeEditText = (EPassportFormEditText) root.findViewById(R.id.smsCodeEt);
        smsCodeEditText.setLabelViewText(I18nUtils.translate("ep_sdk_verification_code", "验证码"));
        smsCodeEditText.setContentViewHint(I18nUtils.translate("ep_sdk_input_sms_verification_code", "输入短信验证码"));
        bindButton = (Button) root.findViewById(R.id.bindBut);
        bindButton.setText(I18nUtils.translate("ep_sdk_complete", PhoneStringUtils.getString(R.string.epassport_complete)));
        bindButton.setBackgroundResource(ThemeHolder.config.getBackgroundRes());
        // These two calls must follow the findViewById lookups: each one returns early, leaving
        // its widget null, if the edit text it attaches to is missing.
        initCountryCodeDropDown();
        initCountdownButton();

        // Listeners are bound last because onPhoneTextChanged dereferences countdownButton, which
        // initCountdownButton creates just above.
        bindInputListeners();
    }

    public final void initCountryCodeDropDown() {
        if (phoneEditText == null) {
            return;
        }

        // Default international dialing code
        countryCode = 86;
        countryCodeDropDown = DropDownHelper.createDropDown(getActivity(), CountryCodes.countryCodes,
                getString(R.string.epassport_phone_inter_code_default),
                o -> handleCountryCodeSelected(o));
        // The drop-down sits inside the phone field as its left-hand view, next to the number the
        // code applies to.
        phoneEditText.addLeftView(countryCodeDropDown);
    }

    public final void initCountdownButton() {
        if (smsCodeEditText == null) {
            return;
        }

        countdownButton = new CountdownButton(getContext());
        // The button is 110dp wide, converted to pixels for the current screen density, and as
        // tall as its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(layoutParams);
        countdownButton.setTextColor(ThemeHolder.config.getTextColor());
        countdownButton.setTextSize(14);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        countdownButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a double tap sends only one SMS request.
        RxView.clicks(countdownButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> onSendCodeClicked(aVoid));
        // When the countdown ends, the button may become clickable again through enableIfFinished.
        countdownButton.setCompletionListener(() -> onCountdownCompleted());
        smsCodeEditText.addRightView(countdownButton);
    }

    public final void bindInputListeners() {
        actionBar.setupBackButton();
        // Every change to the phone text re-runs onPhoneTextChanged. Invalid input keeps the code
        // button disabled, so no SMS request can be made for it.
        RxTextView.textChanges(phoneEditText.getEditText())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        onPhoneTextChanged(charSequence);
                    }
                });
        // Uses the same one-second throttle as the code button, so a quick double tap submits the
        // bind only once.
        RxView.clicks(bindButton).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBindClicked(aVoid);
                    }
                });

        StateRxFactory.create()
                .addObservable(phoneEditText.getEditText())
                .addObservable(smsCodeEditText.getEditText())
                .addView(bindButton);
    }

    @Override
    public void showLoading() {
        // Both loading methods delegate to the setLoadingVisible helper inherited from
        // BaseFragment.
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void showFindError(Throwable e) {

    }

    @Override
    public void showCustomerAccounts(CustomerAccountInfo customerAccountInfo) {
    }

    @Override
    public void onRequestCodeReceived(String requestCode) {
    }

    @Override
    public void onYodaSuccess(String requestCode) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onYodaError() {
    }

    @Override
    public void onOldMobileVerified() {
    }

    @Override
    public void onOldMobileVerifyError(Throwable e) {

    }

    @Override
    public void onNewMobileVerified(String ticket, String headerTicket) {
        // handleVerified returns true when the registered callback has handled success itself.
        // Otherwise the fragment shows the success toast and closes the host activity.
        if (!CallbackRegistry.getBindCallback().handleVerified(getHostActivity(), ticket, headerTicket)) {
            ToastUtils.showToastSafely(getHostActivity(), I18nUtils.translate("ep_sdk_bind_success",
                    PhoneStringUtils.getString(R.string.epassport_bind_success)));
            getHostActivity().finish();
        }
    }

    @Override
    public void onNewMobileVerifyError(Throwable e) {
        // When the callback declines, only a ServerException produces a toast, using its
        // server-supplied message; other throwables show nothing here.
        if (!CallbackRegistry.getBindCallback().handleVerifyError(getHostActivity(), e)) {
            if (e instanceof ServerException) {
                showToastMessage(((ServerException) e).getErrorMessage());
            }
        }
    }

    @Override
    public void onOldMobileCodeSent() {
    }

    @Override
    public void onOldMobileCodeError(Throwable e) {

    }

    @Override
    public void onNewMobileCodeSent() {
        // The null check covers the case where initCountdownButton returned early because the SMS
        // field was not found.
        if (countdownButton != null) {
            countdownButton.startCountdown();
        }
    }

    @Override
    public void onNewMobileCodeError(Throwable e) {
        // Follows the same rule as onNewMobileVerifyError: the callback first, then a toast only
        // for a ServerException.
        if (!CallbackRegistry.getBindCallback().handleCodeError(getHostActivity(), e)) {
            if (e instanceof ServerException) {
                showToastMessage(((ServerException) e).getErrorMessage());
            }
        }
    }

    @Override
    public void onPhoneBound(Throwable e) {
        // Shows a tips dialog with a bind-failed title and a change-request notice. Its single
        // button dismisses the dialog and closes the host activity.
        TipsDialog.create(getHostActivity())
                .setTitle(I18nUtils.translate("ep_sdk_bind_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTipsText(I18nUtils.translate("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButtonText(I18nUtils.translate("ep_sdk_i_know", PhoneStringUtils.getString(R.string.epassport_i_know)), new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onClick(TipsDialog dialog) {
                        closeDialogAndFinish(dialog);
                    }
                }).show();
    }

    @Override
    public void onForceBindRequired(Map<String, String> params, String message) {
        // The dialog reads its message from the "content" argument, so the server's message
        // reaches the user unchanged.
        BindPhoneDialog dialog = new BindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", message);
        dialog.setArguments(bundle);
        dialog.setListener(new BindPhoneDialog.Callback2() {
            @Override
            public void onConfirm() {
                // Retry the bind with the force flag set
                params.put("forcebind", String.valueOf(1));
                // The params map is changed in place before the retry, so verifyNewMobile2
                // receives the original bind parameters plus forcebind=1.
                presenter.verifyNewMobile2(params);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog is added under the tag "dialog" on this fragment's manager. Cancelling takes
        // no action, so no retry is made.
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Items that are not ValueDropDownItem are ignored. For a valid item, the field shows its
     * value text, and countryCode stores its index.
     */
    private void handleCountryCodeSelected(Object item) {
        if (item instanceof ValueDropDownItem) {
            ValueDropDownItem valueDropDownItem = (ValueDropDownItem) item;
            String code = valueDropDownItem.getValue();
            countryCodeDropDown.setText(code);
            countryCode = valueDropDownItem.getIndex();
        }
    }

    private void onSendCodeClicked(Void aVoid) {
        // Reads countryCode and the trimmed phone number at click time, so a later change to
        // either applies to the next request.
        presenter.requestNewMobileSmsCode(countryCode, getPhoneNumber());
    }

    private void onCountdownCompleted() {
        // Called only by the countdown's completion listener.
        countdownButton.enableIfFinished();
    }

    private void onPhoneTextChanged(CharSequence text) {
        // The button tracks the current text on every change, so clearing or breaking the number
        // disables it again even during a countdown.
        countdownButton.setEnabled(RegexUtils.isMaskedNumber(text.toString()));
    }

    private void onBindClicked(Void aVoid) {
        // The phone number and SMS code are read and trimmed when the click arrives, not when they
        // were typed.
        presenter.bindNewMobile(countryCode, getPhoneNumber(), getSmsCode(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown, ending its work once the
        // fragment is destroyed.
        presenter.onDestroy();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    private void closeDialogAndFinish(TipsDialog dialog) {
        dialog.dismiss();
        // Dismisses the dialog first, then finishes the host activity, so the dialog is closed
        // before its window goes away.
        getActivity().finish();
    }

    public final String getPhoneNumber() {
        // Leading and trailing spaces are dropped, e.g. " 12345 " becomes "12345"; inner
        // characters are kept.
        return phoneEditText.getText().trim();
    }

    public final String getSmsCode() {
        return smsCodeEditText.getText().trim();
    }
}
