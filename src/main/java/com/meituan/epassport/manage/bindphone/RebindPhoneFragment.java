/*
 * Runs a two-step screen that replaces the account's bound phone. In the first step the user
 * confirms an SMS code sent to the current number; in the second the user enters a new number and
 * its SMS code. Requests go through BindPhonePresenter, which reports back through the
 * BindPhoneView callbacks here. The step field (0, then 1) decides which call the main button
 * makes, which inputs enable it and which ViewFlipper page is shown. The current number and its
 * country code come from the host activity's intent, and the new number's code comes from a
 * drop-down.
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.constants.InterCodeUtils;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.RegexUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountNavigator;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.plugins.CallbackRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as the view for BindPhonePresenter and forwards account-lookup results to
 * FindByAccountNavigator. Every Rx subscription it makes is added to the presenter's subscription
 * collection.
 */
public class RebindPhoneFragment extends BaseFragment implements BindPhoneView {

    @Override
    public android.support.v4.app.FragmentActivity getActivity2() {
        return getActivity();
    }

    /**
     * Shows the current number as "+code number" and is made non-focusable in initView, so the
     * user cannot edit it.
     */
    public EPassportFormEditText mOldPhoneInput;
    public EPassportFormEditText mOldSmsCodeInput;
    public EPassportFormEditText mPhoneInput;
    public EPassportFormEditText mSmsCodeInput;
    public CountdownButton mOldCountdownButton;
    public CountdownButton mNewCountdownButton;
    public SimpleActionBar mActionBar;
    public Button mBindButton;
    public ViewFlipper mFlipper;

    /**
     * Holds the country code sent with the new number's requests. initInterCodeDropDown sets it to
     * 86, and later drop-down selections overwrite it. This is separate from getInterCode, which
     * reads the old number's code from the intent.
     */
    public int interCode;
    /**
     * Holds 0 while the old number is verified and 1 while the new one is bound. It matches the
     * two StepView titles and the two flipper pages, and only goNextStep advances it.
     */
    public int step = 0;

    public EPassportDropDown mInterCodeDropDown;
    public BindPhonePresenter mPresenter;
    public StepView stepView;

    /**
     * Is filled in onCreateView after initView has run. By the time onStart and the click handlers
     * put it into tracking maps, it is already set.
     */
    public int accountId;

    public FindByAccountView mFindPresenter;

    public RebindPhoneFragment() {
    }

    public static RebindPhoneFragment newInstance() {
        return new RebindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BindPhonePresenter(this);
        mFindPresenter = new FindByAccountNavigator(this, mPresenter, AccountFindType.REBIND, getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView subscribes every listener, so views must be bound before the account id is read
        // and the view is returned.
        View parent = inflater.inflate(R.layout.epassport_fragment_rebind_phone, container, false);
        initView(parent);
        accountId = EPassportSdkManager.getAccount().getBizAcctId();
        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls super first, then lets the presenter release what it holds once the fragment is
        // finished.
        mPresenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, Object> obj = new HashMap<>();
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("accountId", accountId);
        obj.put("custom", custom);
        StatUtil.trackPageStartWithMap("42229329", "c_merchant_hdslfe9k", obj);
    }

    /**
     * Receives throttled clicks of the main button. In step 0 it verifies the old code against the
     * intent's code and number. In step 1 it binds the new number with the drop-down's code. Each
     * branch logs its own click event, and any other step value does nothing.
     */
    private void onBindClick(Void aVoid) {
        if (step == 0) {
            mPresenter.verifyOldMobileCode(getInterCode(), getPhoneNum(), getOldSmsCode());
            HashMap<String, Object> obj = new HashMap<>();
            HashMap<String, Object> custom = new HashMap<>();
            custom.put("accountId", accountId);
            obj.put("custom", custom);
            StatUtil.trackClickWithMap("42229329", "c_merchant_hdslfe9k", "b_merchant_b8uf4ep3_mc", obj);
        } else if (step == 1) {
            mPresenter.bindNewMobile(interCode, getNewPhone(), getNewSmsCode(), 0);
            HashMap<String, Object> obj = new HashMap<>();
            HashMap<String, Object> custom = new HashMap<>();
            custom.put("accountId", accountId);
            obj.put("custom", custom);
            StatUtil.trackClickWithMap("42229329", "c_merchant_hdslfe9k", "b_merchant_wzgjb6dk_mc", obj);
        }
    }

    /**
     * Increments step before it is handed to the StepView, so the header and the flipper move
     * forward together. The button is disabled again because combineLatest only re-emits on a text
     * change, so typing in a step-1 field is needed to re-enable it.
     */
    public final void goNextStep() {
        stepView.setStepPosition(++step);
        mFlipper.showNext();
        mBindButton.setText(I18nUtils.translate("ep_sdk_complete", PhoneStringUtils.getString(R.string.epassport_complete)));
        mBindButton.setEnabled(false);
    }

    public final int getInterCode() {
        // Uses the "inter_code" intent extra when present, otherwise the code InterCodeUtils
        // reports as current.
        return getFragmentActivity().getIntent().getIntExtra("inter_code", InterCodeUtils.getCurrentInterCode());
    }

    public final String getPhoneNum() {
        return getFragmentActivity().getIntent().getStringExtra("phone_num");
    }

    public final String getOldSmsCode() {
        // Trims the text, so a code typed with surrounding spaces is sent without them.
        return mOldSmsCodeInput.getText().trim();
    }

    public final String getNewPhone() {
        return mPhoneInput.getText().trim();
    }

    public final String getNewSmsCode() {
        return mSmsCodeInput.getText().trim();
    }

    /**
     * Is the combiner for the four text streams. In step 0 it requires the old phone and old code
     * to be non-empty; in step 1 it requires the new phone and new code. For example, in step 1
     * with a new phone entered but no code, it returns false and the button stays disabled.
     */
    private Boolean checkInputs(CharSequence phone1, CharSequence smsCode1,
                                CharSequence phone2, CharSequence smsCode2) {
        if (step == 0) {
            return PhoneStringUtils.isNoneEmpty(phone1, smsCode1);
        }
        return PhoneStringUtils.isNoneEmpty(phone2, smsCode2);

    }

    private void setBindButtonEnabled(Boolean enabled) {
        mBindButton.setEnabled(enabled);
    }

    public final void bindRxListeners() {
        mActionBar.setupBackButton();
        // RxBinding's textChanges emits the current text as soon as it is subscribed.
        // mNewCountdownButton must therefore already exist, which is why initView calls
        // initNewCountdownButton before this method.
        mPresenter.getSubscriptions().add(RxTextView.textChanges(mPhoneInput.getEditText())
                .subscribe(text -> onNewPhoneChanged(text)));
        mPresenter.getSubscriptions().add(RxView.clicks(mBindButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindClick));
        // combineLatest emits only after all four streams have produced a value. Because each one
        // emits at subscription, the button's enabled state is set right away and then re-checked
        // on every keystroke in any of the four fields.
        mPresenter.getSubscriptions().add(Observable.combineLatest(RxTextView.textChanges(mOldPhoneInput.getEditText()),
                RxTextView.textChanges(mOldSmsCodeInput.getEditText()),
                RxTextView.textChanges(mPhoneInput.getEditText()),
                RxTextView.textChanges(mSmsCodeInput.getEditText()),
                (text1, text2, text3, text4) -> checkInputs(text1, text2, text3, text4))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setBindButtonEnabled));
    }

    /**
     * Binds and labels the views, sets up the step header, fills the old-number field, builds the
     * two countdown buttons and the drop-down, and then subscribes the listeners. This order
     * matters, as bindRxListeners explains.
     */
    public final void initView(View parent) {
        mOldPhoneInput = (EPassportFormEditText) parent.findViewById(R.id.oldPhoneEt);
        mOldPhoneInput.getEditText().setFocusable(false);
        // I18nUtils.translate takes a key and a fallback text. Where the fallback is a literal
        // rather than a resource, that literal is shown if the key has no translation.
        mOldPhoneInput.setLabelViewText(I18nUtils.translate("ep_sdk_phone_number", "手机号"));

        mOldSmsCodeInput = (EPassportFormEditText) parent.findViewById(R.id.oldSmsCodeEt);
        mOldSmsCodeInput.setLabelViewText(I18nUtils.translate("ep_sdk_verification_code", "验证码"));
        mOldSmsCodeInput.setContentViewHint(I18nUtils.translate("ep_sdk_input_sms_verification_code", "输入短信验证码"));
        mActionBar = (SimpleActionBar) parent.findViewById(R.id.action_bar);
        mActionBar.setTitle(I18nUtils.translate("ep_sdk_bind_phone_number", PhoneStringUtils.getString(R.string.epassport_bind_phone)));
        mPhoneInput = (EPassportFormEditText) parent.findViewById(R.id.phoneEt);
        mPhoneInput.setLabelViewText(I18nUtils.translate("ep_sdk_phone_number", "手机号"));
        mPhoneInput.setContentViewHint(I18nUtils.translate("ep_sdk_input_phone_number", "输入手机号"));
        mSmsCodeInput = (EPassportFormEditText) parent.findViewById(R.id.smsCodeEt);
        mSmsCodeInput.setLabelViewText(I18nUtils.translate("ep_sdk_verification_code", "验证码"));
        mSmsCodeInput.setContentViewHint(I18nUtils.translate("ep_sdk_input_sms_verification_code", "输入短信验证码"));

        mBindButton = (Button) parent.findViewById(R.id.bindBut);
        mBindButton.setText(I18nUtils.translate("ep_sdk_next_step", PhoneStringUtils.getString(R.string.epassport_next_step)));
        mBindButton.setBackgroundResource(ThemeHolder.config.getButtonBackgroundRes());

        stepView = (StepView) parent.findViewById(R.id.step_header);
        stepView.setAdapter(new StepView.StepAdapter() {
            public String[] titles = {I18nUtils.translate("ep_sdk_verify_original_phone_number", PhoneStringUtils.getString(R.string.epassport_check_previous_phone)),
                    I18nUtils.translate("ep_sdk_bind_new_phone_number", PhoneStringUtils.getString(R.string.epassport_bind_new_phone))};

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public String getTitle(int position) {
                // Returns null for any position past the titles array instead of throwing.
                return position < titles.length ? titles[position] : null;
            }
        });
        stepView.setStepPosition(step);
        mFlipper = (ViewFlipper) parent.findViewById(R.id.mFlipper);
        // This local shadows the interCode field and only formats the display text. For example,
        // an extra of 852 with phone "12345678" shows "+852 12345678".
        int interCode = getInterCode();
        String mobile = getPhoneNum();
        mOldPhoneInput.setText("+" + interCode + " " + mobile);
        initOldCountdownButton();
        initNewCountdownButton();
        initInterCodeDropDown();
        bindRxListeners();
        TextView inactiveView = (TextView) parent.findViewById(R.id.btn_phone_inactive);
        /**
         * 号码停机按钮
         */
        inactiveView.setVisibility(ThemeHolder.config.showPhoneInactive() ? View.VISIBLE : View.GONE);
        inactiveView.setText(I18nUtils.translate("ep_sdk_phone_number_disabled_v2", PhoneStringUtils.getString(R.string.whether_phone_out_of_service)));
        inactiveView.setOnClickListener(this::onInactiveClick);
    }

    public final void initInterCodeDropDown() {
        // If the new-phone input is missing, the method returns before interCode is set, so it
        // stays 0.
        if (mPhoneInput == null) {
            return;
        }
        // Sets the default before the drop-down exists, so the new-number requests have a code
        // even if no item is ever picked or createDropDown returns null.
        interCode = 86;
        View interCodeView;

        mInterCodeDropDown = DropDownHelper.createDropDown(getActivity(), CountryCodes.countryCodes,
                getString(R.string.epassport_phone_inter_code_default), this::onInterCodeSelected);

        if (mInterCodeDropDown != null) {
            interCodeView = mInterCodeDropDown;
            mPhoneInput.addLeftView(interCodeView);
        }
    }

    /**
     * Ignores anything that is not a ValueDropDownItem. For a matching item, it shows the item's
     * value on the drop-down and stores the item's index in interCode.
     */
    private void onInterCodeSelected(Object item) {
        if (item instanceof ValueDropDownItem) {
            ValueDropDownItem valueDropDownItem = (ValueDropDownItem) item;
            mInterCodeDropDown.setText(valueDropDownItem.getValue());
            interCode = valueDropDownItem.getIndex();
        }
    }

    /**
     * Builds the "get code" button for the new number and places it on the right of its SMS field.
     * The button is 110dp wide and vertically centred. Clicks are throttled to one per second.
     */
    public final void initNewCountdownButton() {
        if (mSmsCodeInput == null) {
            return;
        }
        mNewCountdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mNewCountdownButton.setLayoutParams(params);
        mNewCountdownButton.setTextColor(ThemeHolder.config.getThemeColor());
        mNewCountdownButton.setTextSize(14);
        mNewCountdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        mNewCountdownButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        mNewCountdownButton.setNeedThemeColor(true);
        // The countdown does not start on click; it starts only when the presenter reports success
        // through onNewMobileCodeSent.
        mPresenter.getSubscriptions().add(RxView.clicks(mNewCountdownButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNewGetCodeClick));
        mNewCountdownButton.setCompletionListener(this::onNewCountdownComplete);
        mSmsCodeInput.addRightView(mNewCountdownButton);

    }

    private void onNewPhoneChanged(CharSequence phone) {
        // Enables the new-number "get code" button only while RegexUtils.isMaskedNumber accepts
        // the typed text. This runs on every change and once at subscription.
        mNewCountdownButton.setEnabled(RegexUtils.isMaskedNumber(phone.toString()));
    }

    private void onNewCountdownComplete() {
        // Hands the end-of-countdown back to the button, which decides through enableIfFinished
        // whether it becomes clickable again.
        mNewCountdownButton.enableIfFinished();
    }

    private void onNewGetCodeClick(Void aVoid) {
        // Reads the new number at click time and pairs it with the drop-down's code.
        mPresenter.requestNewMobileSmsCode(interCode, getNewPhone());
    }

    /**
     * Mirrors initNewCountdownButton for the old number's SMS field, except that its clicks resend
     * a code to the current number.
     */
    public final void initOldCountdownButton() {
        if (mOldSmsCodeInput == null) {
            return;
        }
        mOldCountdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mOldCountdownButton.setLayoutParams(params);
        mOldCountdownButton.setTextColor(ThemeHolder.config.getThemeColor());
        mOldCountdownButton.setTextSize(14);
        mOldCountdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        mOldCountdownButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        mOldCountdownButton.setNeedThemeColor(true);
        mPresenter.getSubscriptions().add(RxView.clicks(mOldCountdownButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onOldGetCodeClick));
        mOldCountdownButton.setCompletionListener(this::onOldCountdownComplete);
        mOldSmsCodeInput.addRightView(mOldCountdownButton);
    }

    private void onOldGetCodeClick(Void aVoid) {
        // Uses the intent's code and number rather than the text shown in mOldPhoneInput.
        mPresenter.resendOldMobileSmsCode(getInterCode(), getPhoneNum());
    }

    private void onOldCountdownComplete() {
        mOldCountdownButton.enableIfFinished();
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onOldMobileVerified() {
        // The success toast is shown before goNextStep flips to the new-number page.
        ToastUtils.showToastSafely(getFragmentActivity(), I18nUtils.translate("ep_sdk_phone_number_verification_successful", PhoneStringUtils.getString(R.string.epassport_mobile_verify_success)));
        goNextStep();
    }

    @Override
    public void onNewMobileVerified(String phone, String token) {
        // Returns early when the host activity is no longer usable, so nothing is shown on it or
        // finished.
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        // The registered bind callback may take over the result. When it returns true, this
        // fragment does nothing further; otherwise it shows a success toast and finishes the host
        // activity.
        if (CallbackRegistry.getBindCallback().handleNewMobileVerified(getFragmentActivity(), phone, token)) {
        } else {
            ToastUtils.showToastSafely(getFragmentActivity(), I18nUtils.translate("ep_sdk_bind_success", PhoneStringUtils.getString(R.string.epassport_bind_success)));
            getFragmentActivity().finish();
        }
    }

    @Override
    public void onNewMobileCodeSent() {
        // The null check covers an early return in initNewCountdownButton, which leaves this
        // button unset.
        if (mNewCountdownButton != null) {
            mNewCountdownButton.startCountdown();
        }
    }

    @Override
    public void onOldMobileVerifyError(Throwable err) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        // Follows the same order as the other error callbacks: an invalid activity is skipped,
        // then the bind callback may claim the error, and only a ServerException's message is
        // toasted.
        if (CallbackRegistry.getBindCallback().handleOldMobileVerifyError(getFragmentActivity(), err)) {
        } else if (err instanceof ServerException) {
            showToastMessage(((ServerException) err).getErrorMessage());
        }
    }

    @Override
    public void onNewMobileVerifyError(Throwable error) {
        if (ActivityUtils.isInvalid(getActivity())) {
        } else if (CallbackRegistry.getBindCallback().handleNewMobileVerifyError(getFragmentActivity(), error)) {
        } else if (error instanceof ServerException) {
            showToastMessage(((ServerException) error).getErrorMessage());
        }
    }

    @Override
    public void onNewMobileCodeError(Throwable err) {
        if (ActivityUtils.isInvalid(getActivity())) {
        } else if (CallbackRegistry.getBindCallback().handleNewMobileCodeError(getFragmentActivity(), err)) {
        } else if (err instanceof ServerException) {
            showToastMessage(((ServerException) err).getErrorMessage());
        }
    }

    @Override
    public void onOldMobileCodeSent() {
        if (mOldCountdownButton != null) {
            mOldCountdownButton.startCountdown();
        }
    }

    @Override
    public void onOldMobileCodeError(Throwable err) {
        // Unlike the other error handlers, this one toasts the throwable's own message when
        // present and also, for a ServerException, its error message. A server error can therefore
        // produce two toasts.
        if (ActivityUtils.isInvalid(getActivity())) {
        } else if (CallbackRegistry.getBindCallback().handleOldMobileCodeError(getFragmentActivity(), err)) {
        } else {
            if (err.getMessage() != null) {
                showToastMessage(err.getMessage());
            }
            if (err instanceof ServerException) {
                showToastMessage(((ServerException) err).getErrorMessage());
            }
        }
    }

    @Override
    public void onForceBindRequired(Map<String, String> paramsMap, String msg) {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
        Bundle args = new Bundle();
        args.putString("content", msg);
        bindPhoneDialog.setArguments(args);
        bindPhoneDialog.setListener(new BindPhoneDialog.Callback2() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Adds forcebind=1 to the very map the presenter passed in, resubmits it through
                // verifyNewMobile2, and then closes the dialog.
                paramsMap.put("forcebind", String.valueOf(1));
                mPresenter.verifyNewMobile2(paramsMap);
                bindPhoneDialog.dismiss();
            }
        });
        bindPhoneDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onPhoneBound(Throwable e) {

        // Tells the user that a change request was submitted rather than completed. The only
        // button runs onDialogConfirm, which closes the dialog and finishes the activity.
        TipsDialog tipsDialog = TipsDialog.create(getFragmentActivity());
        tipsDialog.setTitle(I18nUtils.translate("ep_sdk_bind_failed", PhoneStringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTipsText(I18nUtils.translate("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButtonText(I18nUtils.translate("ep_sdk_i_know", PhoneStringUtils.getString(R.string.epassport_i_know)), this::onDialogConfirm)
                .show();
    }

    private void onInactiveClick(View view) {
        // Starts a lookup by the login account. Its results arrive through showCustomerAccounts,
        // showFindError and the related callbacks below, each of which passes them to
        // mFindPresenter.
        mPresenter.queryByAccount(EPassportSdkManager.getLogin());
        HashMap<String, Object> obj = new HashMap<>();
        HashMap<String, Object> custom = new HashMap<String, Object>();
        custom.put("accountId", accountId);
        obj.put("custom", custom);
        StatUtil.trackClickWithMap("42229329", "c_merchant_hdslfe9k", "b_merchant_ldjrloo2_mc", obj);
    }

    private void onDialogConfirm(TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        // Finishes the host activity, which ends the whole rebind flow.
        getActivity().finish();
    }

    @Override
    public void showCustomerAccounts(CustomerAccountInfo info) {
        // This and the following lookup callbacks do no work of their own. Each passes its
        // argument straight to the navigator created in onCreate.
        mFindPresenter.showCustomerAccounts(info);
    }

    @Override
    public void showLoading() {
        // Both loading callbacks go through the inherited setLoadingVisible.
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void showFindError(Throwable throwable) {
        mFindPresenter.showFindError(throwable);
    }

    @Override
    public void onError(Throwable throwable) {
        mFindPresenter.onError(throwable);
    }

    @Override
    public void onYodaError() {
        mFindPresenter.onYodaError();
    }

    @Override
    public void onRequestCodeReceived(String code) {
        // Forwards the received code to the navigator, like the callbacks around it.
        mFindPresenter.onRequestCodeReceived(code);
    }

    @Override
    public void onYodaSuccess(String message) {
        mFindPresenter.onYodaSuccess(message);
    }
}
