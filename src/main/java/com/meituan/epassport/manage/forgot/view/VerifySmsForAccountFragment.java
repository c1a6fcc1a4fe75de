/*
 * Runs the SMS-code step of a password-recovery flow for the login held by
 * EPassportFindPasswordActivity: it shows a masked phone number, takes the code the user types and
 * submits it. onCreate builds a FindPasswordPresenter and a FindByAccountNavigator that share that
 * presenter. onViewCreated binds the views and asks the presenter for the masked number. Send,
 * verify and account-lookup requests go to the presenter, which answers through the
 * ForgotAccountView callbacks; lookup results and errors are passed on to the navigator.
 * launchType, read from the arguments, picks the statistics keys used for page tracking. The
 * constructor and every method first ask PatchProxy and, when it reports support, dispatch there
 * and skip their own body.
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
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneDialer;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountNavigator;
import com.meituan.epassport.manage.customer.find.byaccount.FindByAccountView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.forgot.ForgotKeys;
import com.meituan.epassport.manage.forgot.contract.ForgotAccountView;
import com.meituan.epassport.manage.forgot.presenter.FindPasswordPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Implements ForgotAccountView so that FindPasswordPresenter, which receives this instance in
 * onCreate, can report results back to the fragment.
 */
public class VerifySmsForAccountFragment extends BaseFragment implements ForgotAccountView {

    /**
     * Static and passed to every PatchProxy check in the class; together with each method's fixed
     * number it decides whether that method's body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView callServiceText;
    public InputClearText smsCodeInput;
    public CountdownButton countdownButton;
    public TextView hintText;
    public Button commitButton;
    /**
     * Set only in onAttach, and only when the host context implements FlowCallback; otherwise it
     * stays null and onSmsSent does nothing.
     */
    public FlowCallback callback;
    /**
     * Created in onCreate, so the callbacks that forward to it rely on onCreate having run its
     * body.
     */
    public FindByAccountView accountFinder;
    public FindPasswordPresenter presenter;
    /**
     * Set to 1 in the constructor, then replaced in onCreate by the "launch_type" argument, which
     * also falls back to 1 when the key is missing.
     */
    public int launchType;

    static {
        // Records a fixed id through PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(6158698307274390932L);
    }

    public VerifySmsForAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3675540)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3675540);
            return;
        }
        launchType = 1;
    }

    /**
     * Stores launchType in the argument bundle instead of a field, because Android restores
     * arguments when it recreates the fragment, while fields set here would be lost.
     */
    public static VerifySmsForAccountFragment newInstance(int launchType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, 8682780)) {
            return (VerifySmsForAccountFragment) PatchProxy.accessDispatch(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, 8682780);
        }
        VerifySmsForAccountFragment fragment = new VerifySmsForAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5444374)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5444374);
            return;
        }
        super.onAttach(context);
        // The host is used as the flow callback only if it implements FlowCallback; any other host
        // leaves callback null.
        if (context instanceof FlowCallback) {
            callback = (FlowCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4936619)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4936619);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, launchType keeps the value the constructor set.
            launchType = getArguments().getInt("launch_type", 1);
        }
        // The presenter must exist before onViewCreated, which calls loadMaskMobile on it.
        presenter = new FindPasswordPresenter(this);
        // Passes the same numeric key that onStart and onStop later use for trackPageStart and
        // trackPageEnd.
        StatUtil.disableAutoPvPd(ForgotKeys.lookupNumericCode(launchType, 1));
        // The child fragment manager is passed so that any fragments the navigator shows belong to
        // this fragment and follow its lifecycle.
        accountFinder = new FindByAccountNavigator(this, presenter, AccountFindType.FORGET_PASSWORD, getChildFragmentManager());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2256417)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2256417);
            return;
        }
        super.onDestroy();
        // Guarded because the presenter is set only when onCreate runs its own body.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 367590)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 367590);
            return;
        }
        super.onStart();
        // Paired with trackPageEnd in onStop; both derive their keys from launchType with the same
        // second argument 1, so a start and its end always report the same page.
        StatUtil.trackPageStart(ForgotKeys.lookupNumericCode(launchType, 1), ForgotKeys.lookupTokenKey(launchType, 1));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13460896)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13460896);
            return;
        }
        super.onStop();
        StatUtil.trackPageEnd(ForgotKeys.lookupNumericCode(launchType, 1), ForgotKeys.lookupTokenKey(launchType, 1));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 4410505)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 4410505);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // hintText is bound before loadMaskMobile is called below, because showMaskedPhone writes
        // into it. Each label is set through I18nUtils.translate with a key and a fallback string.
        hintText = (TextView) view.findViewById(R.id.hint_tv);
        ((TextView) view.findViewById(R.id.tv_verfiy_code)).setText(I18nUtils.translate("ep_sdk_verification_code", PhoneStringUtils.getString(R.string.epassport_captcha_number)));
        smsCodeInput = (InputClearText) view.findViewById(R.id.sms_code_ict);
        smsCodeInput.setHint(I18nUtils.translate("ep_sdk_please_enter_verification_code", PhoneStringUtils.getString(R.string.epassport_sms_captcha)));
        countdownButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        countdownButton.setText(I18nUtils.translate("ep_sdk_get_verification_code", PhoneStringUtils.getString(R.string.epassport_retrieve_code)));
        callServiceText = (TextView) view.findViewById(R.id.call_service);
        // Unlike the other labels, the fallback here is literal text, not a string resource.
        callServiceText.setText(I18nUtils.translate("ep_sdk_encountering_problems_call_business_service", "遇到问题?致电商服"));
        callServiceText.setTextColor(ThemeHolder.config.getThemeColor());
        // The countdown starts as soon as the view is created, before any resend click;
        // showAccountFound starts it again later.
        countdownButton.startCountdown();
        // When the countdown completes, resetCountdown asks the button to enable itself.
        countdownButton.setCompletionListener(() -> {
            VerifySmsForAccountFragment.this.resetCountdown();
        });
        countdownButton.setOnClickListener((v) -> onResendClick(v));
        callServiceText.setOnClickListener((v) -> {
            callService(v);
        });
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        commitButton.setText(I18nUtils.translate("ep_sdk_next_step", PhoneStringUtils.getString(R.string.epassport_next_step)));
        commitButton.setBackgroundResource(ThemeHolder.config.getButtonBackground());
        commitButton.setOnClickListener((v) -> {
            onNextClick(v);
        });
        // The login comes from the host activity, and the same login is used for the resend,
        // verify and phone-inactive requests; the masked number comes back through
        // showMaskedPhone.
        presenter.loadMaskMobile(EPassportFindPasswordActivity.getLogin(getActivity()));

        TextView phoneButton = (TextView) view.findViewById(R.id.btn_phone_inactive);
        phoneButton.setText(I18nUtils.translate("ep_sdk_phone_number_disabled_v2", PhoneStringUtils.getString(R.string.whether_phone_out_of_service)));
        phoneButton.setOnClickListener((v) -> {
            onPhoneInactiveClick(v);
        });
        // Whether the phone-inactive entry shows is decided by the theme config, not by the
        // account.
        phoneButton.setVisibility(ThemeHolder.config.isPhoneInactiveEnabled() ? View.VISIBLE : View.GONE);

        // enable the commit button only while the sms code input has content
        StateRxFactory.create().addObservable(smsCodeInput).addView(commitButton);
    }

    @Override
    public void showMaskedPhone(String number) {
        if (PatchProxy.isSupport(new Object[]{number}, this, changeQuickRedirect, 3786778)) {
            PatchProxy.accessDispatch(new Object[]{number}, this, changeQuickRedirect, 3786778);
            return;
        }
        // The number is given twice: under the "phoneNumber" key for translateWithParams, and as
        // the format argument of the resource string that serves as the fallback text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", number);
        hintText.setText(I18nUtils.translateWithParams("ep_sdk_to_ensure_the_security_of_your_account", params, getString(R.string.epassport_phone_captcha,number)));
    }

    private void onPhoneInactiveClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11336957)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11336957);
        } else {
            // Starts an account lookup by login through the presenter.
            presenter.queryByAccount(EPassportFindPasswordActivity.getLogin(getActivity()));
        }
    }

    private void onResendClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1435635)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1435635);
        } else {
            // Asks the presenter to send a new code; this handler does not restart the countdown.
            presenter.sendSms(EPassportFindPasswordActivity.getLogin(getActivity()));
        }
    }

    private void onNextClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12973998)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12973998);
            return;
        }
        // The commit button is gated on the input having content, but the code is checked again
        // here; for example, an empty string shows a toast and returns before anything is stored
        // or sent.
        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToastSafely(getContext(), I18nUtils.translate("ep_sdk_please_enter_verification_code", getString(R.string.epassport_sms_captcha)));
            return;
        }
        // The code is stored on the host activity before the verify request goes out, so it stays
        // there whether or not verification succeeds.
        EPassportFindPasswordActivity.setSmsCode(getActivity(), smsCode);
        presenter.verifySms(EPassportFindPasswordActivity.getLogin(getActivity()), smsCode);
    }

    @Override
    public void onRequestCodeReceived(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, 7633018)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, 7633018);
        } else {
            // Each account-lookup callback is handed to accountFinder unchanged, so this fragment
            // keeps no lookup state of its own.
            accountFinder.onRequestCodeReceived(requestCode);
        }
    }

    @Override
    public void onSmsSent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1053029)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1053029);
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void showAccountFound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15417038)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15417038);
        } else {
            // Restarts the resend countdown when an account is found.
            countdownButton.startCountdown();
        }
    }

    @Override
    public void showFindError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 4419572)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 4419572);
        } else {
            accountFinder.showFindError(e);
        }
    }

    @Override
    public void onYodaSuccess(String newToken) {
        if (PatchProxy.isSupport(new Object[]{newToken}, this, changeQuickRedirect, 2065781)) {
            PatchProxy.accessDispatch(new Object[]{newToken}, this, changeQuickRedirect, 2065781);
        } else {
            accountFinder.onYodaSuccess(newToken);
        }
    }

    @Override
    public void onYodaError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2459088)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2459088);
        } else {
            accountFinder.onYodaError();
        }
    }

    @Override
    public void onVerifyError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 6680303)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 6680303);
        } else {
            // Verify, SMS and account errors all go to the same handleError call, so they look the
            // same to the user.
            handleError(e);
        }
    }

    @Override
    public void onSmsError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 6981695)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 6981695);
        } else {
            handleError(e);
        }
    }

    @Override
    public void onAccountError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 13128760)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 13128760);
        } else {
            handleError(e);
        }
    }

    @Override
    public void showCustomerAccounts(CustomerAccountInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 16196031)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 16196031);
        } else {
            accountFinder.showCustomerAccounts(info);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 14491236)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 14491236);
        } else {
            accountFinder.onError(e);
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        // Returns getActivity(), which Android gives as null while the fragment is not attached.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12025126)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12025126);
        }
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view goes back to the framework, which then calls onViewCreated with it;
        // that is where all views are bound.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 9539395)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 9539395);
        }
        // The layout is inflated without attaching it to the container, and the fragment manager
        // adds it. The id is passed through PaladinFacade.recordResult before inflating.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_verify_sms_for_account), container,
                false);
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4006662)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4006662);
        } else {
            // Loading state is shown through setLoadingVisible, so showLoading and hideLoading
            // only flip one flag.
            setLoadingVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6134789)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6134789);
        } else {
            setLoadingVisible(false);
        }
    }

    private void callService(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 846739)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 846739);
            return;
        }
        //contact business service hotline
        PhoneDialer.dial(getActivity(), SdkConfigHolder.INSTANCE.getConfig().getBizServicePhone());
        // After starting the dialer, records a click event with fixed identifiers.
        StatUtil.trackClick("40629565", "c_fas57u0t", "b_eco_e5cdrrmb_mc");

    }

    private void resetCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1264932)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1264932);
        } else {
            // Called from the countdown's completion listener; enableIfFinished leaves the
            // decision about re-enabling to the button itself.
            countdownButton.enableIfFinished();
        }
    }

}
