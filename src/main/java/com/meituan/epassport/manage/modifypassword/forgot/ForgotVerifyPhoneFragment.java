/*
 * First step of a forgot-password flow: shows the account's masked phone, sends an SMS code on
 * request, verifies the entered code and, on success, hands the phone data to the host activity
 * before telling the flow listener to finish this step. The fragment is the view for
 * ForgotPasswordPresenter, which it creates in onCreate and asks for current account info on every
 * resume; the result comes back through showBizInfo and is kept in bizInfo, which the send and
 * verify handlers read. A FindByAccountNavigator receives the presenter's account-lookup callbacks
 * (request codes, Yoda results, customer lists, find errors), so the fragment only forwards them.
 * Click and page-start events are tracked with the same nested map holding accountId.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.FlowCallback;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountNavigator;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the presenter's view contract and the form field's text listener, whose
 * afterTextChanged2 hook is left empty.
 */
public class ForgotVerifyPhoneFragment extends BaseFragment implements ForgotPasswordView, EPassportFormEditText.TextChangeListener {


    public ForgotPasswordPresenter presenter;
    public EPassportFormEditText smsCodeInput;
    public TextView phoneNumberView;
    /**
     * Null until the presenter first calls showBizInfo; replaced on each later call.
     */
    public BizInfoResult bizInfo;
    public CountdownButton countdownButton;
    public Button commitButton;
    /**
     * Set only when the host context implements FlowCallback; otherwise it stays null and
     * onNextStep finishes without notifying anyone.
     */
    public FlowCallback listener;
    /**
     * Filled in onViewCreated, which runs before onStart, so the page-start event already carries
     * the value.
     */
    public int accountId;
    public FindByAccountView byAccountPresenter;

    public ForgotVerifyPhoneFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FlowCallback) {
            listener = (FlowCallback) context;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ForgotPasswordPresenter(this);
        // Built after the presenter so the navigator can share it; the REBIND find type and child
        // fragment manager are passed through unchanged.
        this.byAccountPresenter = new FindByAccountNavigator(this, presenter, AccountFindType.REBIND,getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_forgot_verify_phone_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the presenter created in onCreate.
        presenter.onDestroy();
    }

    @Override
    public void showBizInfo(@NonNull BizInfoResult result) {
        this.bizInfo = result;
        // Account info can arrive before the view exists; the null check skips the label then, and
        // onViewCreated writes the same text once it is found. With inter code 86 and mask
        // 138****0000 the label reads "+86 138****0000".
        if (phoneNumberView != null) {
            phoneNumberView.setText("+" + bizInfo.getLoginPhoneInterCode() + " " + bizInfo.getMaskMobile());
        }
    }

    @Override
    public void onBizInfoLoading() {
        // Starts the resend countdown and toasts the full login phone formatted into the captcha
        // string, so it reads bizInfo and expects it to be set.
        countdownButton.startCountdown();
        showToastMessage(getString(R.string.epassport_phone_captcha, bizInfo.getLoginPhone()));
    }

    @Override
    public void onAccountError(Throwable e) {
        // Only ServerException errors reach the user; any other throwable is dropped without a
        // message, as in onBizInfoError and onVerifyError.
        if (e instanceof ServerException) {
            final ServerException exception = (ServerException) e;
            showToastMessage(exception.getErrorMessage());
        }
    }

    @Override
    public void onBizInfoError(Throwable e) {
        if (e instanceof ServerException) {
            final ServerException exception = (ServerException) e;
            showToastMessage(exception.getErrorMessage());
        }
    }

    @Override
    public void onNextStep() {
        // Stores the inter code as biz type, the login phone as account and the typed code as the
        // SMS code on the host activity, so the next step can read them before the listener is
        // called.
        EPassportModifyForgotPasswordActivity.setBizType(getActivity(), bizInfo.getLoginPhoneInterCode());
        EPassportModifyForgotPasswordActivity.setAccount(getActivity(), bizInfo.getLoginPhone());
        EPassportModifyForgotPasswordActivity.setSmsCode(getActivity(), smsCodeInput.getText());
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onYodaSuccess(String requestCode) {
        // Yoda results belong to the account-lookup path, so they go to the navigator.
        byAccountPresenter.onYodaSuccess(requestCode);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        byAccountPresenter.onError(e);
    }

    @Override
    public void onVerifyError(Throwable e) {
        if (e instanceof ServerException) {
            final ServerException exception = (ServerException) e;
            showToastMessage(exception.getErrorMessage());
        }
    }

    @Override
    public void onYodaError() {
        byAccountPresenter.onYodaError();
    }

    @Override
    public void afterTextChanged2(Editable s) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the SDK manager each time the view is rebuilt, not kept from an earlier view.
        accountId = EPassportSdkManager.getAccount().getBizAcctId();
        smsCodeInput = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        smsCodeInput.setTextChangeListener(this);
        phoneNumberView = (TextView) view.findViewById(R.id.phone_number);

        // Covers the case where account info arrived while no view existed, such as a view rebuilt
        // from the back stack.
        if (bizInfo != null) {
            phoneNumberView.setText("+" + bizInfo.getLoginPhoneInterCode() + " " + bizInfo.getMaskMobile());
        }


        StepView stepView = (StepView) view.findViewById(R.id.step_view);
        setupStepView(stepView);

        // Must come after smsCodeInput is found, because the countdown button is added inside that
        // field.
        initCountdownButton();

        commitButton = (Button) view.findViewById(R.id.commit_btn);
        commitButton.setBackgroundResource(ThemeHolder.config.getButtonBackgroundRes());

        commitButton.setOnClickListener(this::submitVerifyCode);
        // Starts disabled; the StateRx binding below decides when it turns on.
        commitButton.setEnabled(false);

        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.setupBackButton();

        // Registers the phone label and the code field as observed inputs and the commit button as
        // the view they control.
        StateRxFactory.create().addObservable(phoneNumberView)
                .addObservable(smsCodeInput.getEditText())
                .addView(commitButton);

        final TextView inactiveButton = (TextView) view.findViewById(R.id.btn_phone_inactive);
        inactiveButton.setOnClickListener(this::onInactivePhoneClick);
        // Whether the inactive-phone entry shows at all depends on the theme configuration.
        inactiveButton.setVisibility(ThemeHolder.config.showPhoneInactiveEntry() ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the countdown button in code rather than in the layout, styles it from the theme and
     * places it at the right edge of the code field; a click asks for an SMS code, and the
     * completion callback re-enables it.
     */
    public final void initCountdownButton() {
        countdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(lp);
        countdownButton.setTextColor(ThemeHolder.config.getThemeColor());
        countdownButton.setTextSize(14);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        countdownButton.setOnClickListener(this::requestCaptcha);
        countdownButton.setCompletionListener(this::onCountdownFinished);
        smsCodeInput.addRightView(countdownButton);
    }

    public final void setupStepView(StepView stepView) {
        stepView.setAdapter(new StepView.StepAdapter() {

            // Fixed titles for the two steps; getCount returns the same count.
            public String[] stepTitles = {
                    "验证手机号",
                    "修改密码"
            };

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public String getTitle(int step) {
                // A step past the array returns null instead of throwing.
                return step < stepTitles.length ? stepTitles[step] : null;
            }
        });
    }

    private void requestCaptcha(View v) {
        // Without loaded account info or with an empty login phone no request is sent; the user
        // gets a toast instead.
        if (bizInfo != null && !TextUtils.isEmpty(bizInfo.getLoginPhone())) {
            presenter.sendFindPasswordSms(bizInfo.getLoginPhoneInterCode(), bizInfo.getLoginPhone());
        } else {
            showToastMessage("该账号未绑定手机号");
        }
    }

    private void submitVerifyCode(View v) {
        // An empty code stops here with a toast; otherwise the presenter verifies it and the click
        // is tracked whatever the result.
        if (TextUtils.isEmpty(smsCodeInput.getText())) {
            showToastMessage("请输入验证码");
            return;
        }
        presenter.verifySms(bizInfo.getLoginPhoneInterCode(), bizInfo.getLoginPhone(), smsCodeInput.getText());
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("accountId", accountId);
        map.put("custom", custom);
        // The payload nests the account as {"custom": {"accountId": id}}, the shape every tracking
        // call in this class uses.
        StatUtil.trackClickWithMap("42229325","c_merchant_6opqtz8l", "b_merchant_asfh307c_mc", map);
    }

    private void onCountdownFinished() {
        // Runs when the countdown completes so the button can be pressed again.
        countdownButton.enableIfFinished();
    }

    private void onInactivePhoneClick(View v) {
        // Starts an account lookup; results return through showCustomerAccounts or showFindError
        // and are passed to the navigator.
        presenter.queryAccounts(null);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("accountId", accountId);
        map.put("custom", custom);
        StatUtil.trackClickWithMap("42229325","c_merchant_6opqtz8l", "b_merchant_ve91k4a3_mc", map);
    }

    @Override
    public void onStart() {
        super.onStart();
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("accountId", accountId);
        map.put("custom", custom);
        StatUtil.trackPageStartWithMap("42229325","c_merchant_6opqtz8l", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads account info on every resume, so bizInfo and the phone label are refreshed after
        // returning to this screen.
        presenter.loadCurrentAccountInfo();
    }

    @Override
    public void showCustomerAccounts(CustomerAccountInfo result) {
        this.byAccountPresenter.showCustomerAccounts(result);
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
    public void onRequestCodeReceived(String requestCode) {
        this.byAccountPresenter.onRequestCodeReceived(requestCode);
    }

    @Override
    public void showFindError(@NonNull Throwable e) {
        this.byAccountPresenter.showFindError(e);
    }

    /**
     * Gives the presenter and navigator the host activity through the view interface.
     */
    @Override
    public FragmentActivity getActivity2() {
        return getActivity();
    }
}
