/*
 * Runs the login screen: a ViewPager of login pages, a close button, a register link, and optional
 * WeChat and national certificate entry points. It passes every outcome of its three presenters to
 * hooks that PluginRegistry looks up by epassportHook. Arguments are read and presenters are built
 * in onCreate, and views are wired in initViews once the layout exists. A third-party result that
 * needs binding switches thirdPartyType, so later account or mobile logins also carry the WeChat
 * auth code or the certificate code. On each success path a hook may take over; otherwise a
 * success toast is shown and the host activity finishes.
 */
package com.meituan.epassport.base.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.login.chooseaccount.ChooseAccountFragment;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.manage.EpassportAccountManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginProxy;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginView;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificatePresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificateProxy;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificateView;
import com.meituan.epassport.base.ui.TabIndicator;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class LoginFragment extends BaseFragment implements LoginResultView, WxLoginView, NationCertificateView {
    private static final String KEY_ARGS_SHOW_INTER_CODE = "show_intercode";
    private static final String KEY_ARGS_REMEMBER_PASSWORD = "remember_pw";
    private static final String KEY_ARGS_SHOW_OTHER_LOGIN = "show_other_login";
    private static final String KEY_ARGS_HIDE_CLOSE = "hide_close";
    private static final String KEY_ARGS_EPASSPORT_HOOK = "epassport_hook";
    public LoginPagerAdapter pagerAdapter;
    public boolean hideClose;
    public ViewPager viewPager;
    public TabIndicator titleIndicator;
    public boolean showInterCode;
    public boolean rememberPassword;
    public ImageView closeButton;
    public TextView registerWarningView;
    /**
     * Created in onCreate and released in onDestroy; most view callbacks in this class end in one
     * of its methods.
     */
    public LoginCallbackView loginPresenter;
    public WxLoginPresenter wxLoginPresenter;
    public NationCertificatePresenter nationCertificatePresenter;
    public LinearLayout thirdPartyLayout;
    /**
     * Defaults to true, but onCreate replaces it whenever arguments exist, and the third-party
     * result callbacks set it to the negation of bind.
     */
    public boolean showOtherLogin = true;
    public String epassportHook;
    /**
     * Recorded by onThirdPartyLogin together with accountToken. Both are later passed to
     * handleBindLoginSuccess, which is tried only when accountToken is non-empty.
     */
    public int bindCode;
    public TextView wxInfoView;
    public String accountToken;
    /**
     * Chooses which presenter call startLogin and onThirdPartyLogin make. It becomes
     * "THIRDPARTY_WX" after onLoginSuccess and "THIRDPARTY_NATION" after onVerifyResult; this
     * default adds no third-party code.
     */
    public String thirdPartyType = "THIRDPARTY_DEFAULT";
    /**
     * Holds the token that arrives while the account info page is open. onActivityResult for
     * request 100 then finishes the login with it.
     */
    public TokenBaseModel tokenModel;
    /**
     * Set by onAccountInfo before the account page is launched, so the next onTokenReceived only
     * stores its token instead of completing the login.
     */
    public boolean waitingForAccountResult;
    /**
     * Set false by the SMS-code error path and true by the voice-code error path. hideLoading2
     * starts the page countdowns only while it is false.
     */
    public boolean agreementChecked = false;

    /**
     * Shows no international code, takes the remember-password choice from the theme config, and
     * offers other login methods only when ThirdPartyManager is initialized.
     */
    public static LoginFragment newDefaultInstance() {
        return newInstance(false, ThemeHolder.config.isRememberPassword(),
                ThirdPartyManager.isInitialized());
    }

    public static LoginFragment newInstance(boolean showInterCode,
                                            boolean rememberPassword, boolean showOtherLogin) {
        // Keeps the close button visible and uses "epassport" as the plugin hook key.
        return newInstance(showInterCode, rememberPassword, showOtherLogin, false, "epassport");
    }

    public static LoginFragment newInstance(boolean showInterCode,
                                            boolean rememberPassword, boolean showOtherLogin, boolean hideClose, String epassportHook) {
        LoginFragment fragment = new LoginFragment();
        // All five values travel as fragment arguments, so they are restored with the fragment and
        // read back in onCreate.
        Bundle args = new Bundle();
        args.putBoolean(KEY_ARGS_REMEMBER_PASSWORD, rememberPassword);
        args.putBoolean(KEY_ARGS_SHOW_INTER_CODE, showInterCode);
        args.putBoolean(KEY_ARGS_SHOW_OTHER_LOGIN, showOtherLogin);
        args.putBoolean(KEY_ARGS_HIDE_CLOSE, hideClose);
        args.putString(KEY_ARGS_EPASSPORT_HOOK, epassportHook);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: false for every boolean except
        // showOtherLogin (true), and a null hook key.
        if (bundle != null) {
            rememberPassword = bundle.getBoolean(KEY_ARGS_REMEMBER_PASSWORD);
            showInterCode = bundle.getBoolean(KEY_ARGS_SHOW_INTER_CODE);
            showOtherLogin = bundle.getBoolean(KEY_ARGS_SHOW_OTHER_LOGIN);
            hideClose = bundle.getBoolean(KEY_ARGS_HIDE_CLOSE);
            epassportHook = bundle.getString(KEY_ARGS_EPASSPORT_HOOK);
        }
        // The presenters are built before any view exists, so every later lifecycle callback can
        // use them. Each one gets this fragment as its view.
        loginPresenter = new LoginPresenter(this);
        wxLoginPresenter = new WxLoginProxy(this, EPassportSdkManager.getThirdBindType(), EPassportSdkManager.getScanUri());
        nationCertificatePresenter = new NationCertificateProxy(this);
    }

    @Override
    public void onDestroy() {
        // Each presenter is released before the superclass teardown runs.
        loginPresenter.onDestroy();
        wxLoginPresenter.onDestroy();
        nationCertificatePresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is passed straight through: presenters get true while the fragment is
        // hidden and false when it is shown again.
        loginPresenter.setLoadingState(hidden);
        wxLoginPresenter.setLoadingState(hidden);
        nationCertificatePresenter.setLoadingState(hidden);
    }

    @Override
    public void onPause() {
        loginPresenter.onPause();
        wxLoginPresenter.onPause();
        nationCertificatePresenter.onPause();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are wired only after inflation, so fields set in initViews stay null until then.
        // Callbacks that touch pagerAdapter or thirdPartyLayout check for that.
        initViews(view);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_login_layout, container, false);
    }

    @Override
    public void showLoading() {
        // Ignored when the host activity is invalid, so a late presenter callback does not touch a
        // UI that is gone.
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public void hideLoadingView() {
        // Handled entirely by the hook, with no activity check.
        PluginRegistry.getCallback(epassportHook).handleHideLoading(getActivity());
    }

    public void initViews(View rootView) {
        // The adapter gets the same flags and hook key, so the child login pages share this
        // fragment's configuration.
        pagerAdapter = new LoginPagerAdapter(this.getChildFragmentManager(), showInterCode, rememberPassword, epassportHook);
        // Account and password submissions from the pages come back through startLogin.
        pagerAdapter.setAccountListener(this::startLogin);
        pagerAdapter.setLoginListener(new MobileLoginListener() {
            @Override
            public void sendSmsCode(int code, String message) {
                // Clears agreementChecked so the next hideLoading2 starts the mobile pages'
                // countdown, then reports through the presenter's onLoginError.
                agreementChecked = false;
                loginPresenter.onLoginError(code, message);
            }

            @Override
            public void sendVoiceCode(int code, String message) {
                // Sets agreementChecked so hideLoading2 skips the countdown, then reports through
                // onRequestError.
                agreementChecked = true;
                loginPresenter.onRequestError(code, message);
            }

            @Override
            public void login(int bindCode, String accountToken, String phoneToken, String captcha) {
                // Mobile page logins go through onThirdPartyLogin, which records bindCode and
                // accountToken before dispatching.
                onThirdPartyLogin(bindCode, accountToken, phoneToken, captcha);
            }
        });
        viewPager = (ViewPager) rootView.findViewById(R.id.login_view_pager);
        viewPager.setAdapter(pagerAdapter);

        titleIndicator = (TabIndicator) rootView.findViewById(R.id.title_ti);
        titleIndicator.setViewPager(viewPager);

        closeButton = (ImageView) rootView.findViewById(R.id.close_btn);
        if (hideClose) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // trigger two closes.
        RxView.clicks(closeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onCloseClick);

        registerWarningView = (TextView) rootView.findViewById(R.id.register_warning_tv);
        registerWarningView.setOnClickListener(this::onRegisterWarningClick);

        // When registration is enabled, the text is shown, made clickable, bound to a throttled
        // click stream that opens sign-up, and tinted from the theme. Otherwise it is hidden.
        if (ThemeHolder.config.isRegisterEnabled()) {
            registerWarningView.setVisibility(View.VISIBLE);
            registerWarningView.setClickable(true);
            RxView.clicks(registerWarningView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(this::onRegisterTextClick);
            registerWarningView.setTextColor(ThemeHolder.config.getRegisterTextColor());
        } else {
            registerWarningView.setVisibility(View.GONE);
        }

        thirdPartyLayout = (LinearLayout) rootView.findViewById(R.id.third_party_layout);
        // The whole third-party row follows showOtherLogin. Each entry inside it is shown only
        // when ThirdPartyManager enables that method.
        if (showOtherLogin) {
            thirdPartyLayout.setVisibility(View.VISIBLE);
        } else {
            thirdPartyLayout.setVisibility(View.GONE);
        }
        ConstraintLayout wxLoginLayout = (ConstraintLayout) rootView.findViewById(R.id.wx_login_layout);
        if (ThirdPartyManager.isWxLoginEnabled()) {
            wxLoginLayout.setVisibility(View.VISIBLE);
        } else {
            wxLoginLayout.setVisibility(View.GONE);
        }
        ConstraintLayout nationLoginLayout = (ConstraintLayout) rootView.findViewById(R.id.nation_login_layout);
        if (ThirdPartyManager.isMiniProgramEnabled()) {
            nationLoginLayout.setVisibility(View.VISIBLE);
        } else {
            nationLoginLayout.setVisibility(View.GONE);
        }
        // Both icon streams are throttled to one event per second, and each handler first checks
        // the privacy agreement on the current page.
        RxView.clicks(rootView.findViewById(R.id.wx_login_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onWxLoginIconClick);
        RxView.clicks(rootView.findViewById(R.id.nation_login_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::startNationLogin);
        wxInfoView = (TextView) rootView.findViewById(R.id.wx_info_layout);
        // Each label comes from I18nUtils, which is given the shown fallback text.
        wxInfoView.setText(I18nUtils.translate("ep_sdk_login_bind_wechat", "请登录您的账号与微信绑定，以便下次使用微信登录"));
        ((TextView) rootView.findViewById(R.id.wx_login_text)).setText(I18nUtils.translate("ep_sdk_wechat_login", "微信登录"));
        ((TextView) rootView.findViewById(R.id.nation_login_text)).setText(I18nUtils.translate("ep_sdk_national_eid_login", "国家网证登录"));
        registerWarningView.setText(I18nUtils.translate("ep_sdk_register_account", this.getString(R.string.epassport_account_register)));
    }

    private void onWxLoginIconClick(Void v) {
        // Returns without starting when the privacy check fails; checkPrivacyAgreed has already
        // shown its toast in that case.
        if (!checkPrivacyAgreed()) return;
        wxLoginPresenter.startLogin();
    }

    private void startNationLogin(Void v) {
        if (!checkPrivacyAgreed()) return;
        nationCertificatePresenter.startCertification();
    }

    private void onRegisterWarningClick(View v) {
        openSignUp();
    }

    private void onRegisterTextClick(Void v) {
        openSignUp();
    }

    private void onCloseClick(Void v) {
        // The hook may consume the close. Only when it returns false does the host activity
        // finish.
        if (PluginRegistry.getCallback(epassportHook).handleClose(getActivity2())) {
            return;
        }

        finishActivity();
    }

    public final void openSignUp() {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // A hook that returns true replaces the default sign-up screen.
        if (PluginRegistry.getCallback(epassportHook).handleSignUp(getActivity())) {
            return;
        }
        EPassportSdkManager.startSignUpActivity(this.getContext());
    }

    public final void finishActivity() {
        // Skipped when the host activity is invalid.
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onVerifyStart() {

    }

    @Override
    public void onCertUpdated(String certType, String certBase64) {
        // Both the certificate type and the data must be present; otherwise no verification
        // request is made.
        if (TextUtils.isEmpty(certBase64) || TextUtils.isEmpty(certType)) {
            return;
        }
        // The certificate is verified under the fixed channel "CT_DID_APP".
        nationCertificatePresenter.verifyIdentity("CT_DID_APP", certType, certBase64);
    }

    @Override
    public void onVerifyResult(String token, boolean bind) {
        // showOtherLogin is updated even when the views are gone. The remaining steps, including
        // the switch of thirdPartyType, need the views and are skipped while thirdPartyLayout is
        // null.
        showOtherLogin = !bind;
        if (thirdPartyLayout == null) {
            return;
        }
        // The row is hidden when bind is true and shown otherwise. In both cases the child login
        // buttons are relabelled, and thirdPartyType becomes "THIRDPARTY_NATION", so later logins
        // carry the certificate code.
        if (bind) {
            thirdPartyLayout.setVisibility(View.GONE);
        } else {
            thirdPartyLayout.setVisibility(View.VISIBLE);
        }
        notifyChildFragments(I18nUtils.translate("ep_sdk_login_and_bind", this.getString(R.string.epassport_login_bind_text)));
        thirdPartyType = "THIRDPARTY_NATION";
        wxInfoView.setVisibility(View.VISIBLE);
        wxInfoView.setText(I18nUtils.translate("ep_sdk_login_bind_national_credential", "请登录您的账号与国家网证绑定，以便下次使用国家网证登录"));
    }

    @Override
    public void onLoginSuccess(String token, boolean bind) {
        // Follows the same steps as onVerifyResult but marks WeChat, so later logins carry the
        // WeChat auth code.
        showOtherLogin = !bind;
        if (thirdPartyLayout == null) {
            return;
        }
        if (bind) {
            thirdPartyLayout.setVisibility(View.GONE);
        } else {
            thirdPartyLayout.setVisibility(View.VISIBLE);
        }
        notifyChildFragments(I18nUtils.translate("ep_sdk_login_and_bind", this.getString(R.string.epassport_login_bind_text)));
        thirdPartyType = "THIRDPARTY_WX";
        wxInfoView.setVisibility(View.VISIBLE);
        wxInfoView.setText(I18nUtils.translate("ep_sdk_login_bind_wechat", "请登录您的账号与微信绑定，以便下次使用微信登录"));
    }

    @Override
    public void onError(Throwable e) {
        // The hook sees national certificate errors first. If it declines, only a ServerException
        // produces a toast, using its message or a fixed fallback text when the message is empty.
        // Other errors show nothing.
        if (PluginRegistry.getCallback(epassportHook).handleNationLoginError(getActivity(), e)) {
            return;
        }
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            if (TextUtils.isEmpty(serverException.getErrorMessage())) {
                ToastUtils.showToast(getActivity2(), "国家网证登录失败");
            } else {
                ToastUtils.showToast(getActivity2(), serverException.getErrorMessage());
            }
        }
    }

    @Override
    public void onThirdPartyLoginSuccess(TokenBaseModel tokenModel) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // The hook may take over. Otherwise a success toast is shown and the activity finishes.
        if (!PluginRegistry.getCallback(epassportHook).handleThirdPartyLoginSuccess(getActivity(), tokenModel)) {
            showToastMessage(I18nUtils.translate("ep_sdk_login_successfully", this.getString(R.string.epassport_login_success)));
            getActivity().finish();
        }
    }

    @Override
    public void onLoginError(Throwable e) {
        // Same order as onError, for WeChat errors, with a translated fallback text.
        if (PluginRegistry.getCallback(epassportHook).handleWxLoginError(getActivity(), e)) {
            return;
        }
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            if (TextUtils.isEmpty(serverException.getErrorMessage())) {
                ToastUtils.showToast(getActivity2(), I18nUtils.translate("ep_sdk_wechat_login_failed", "微信登录失败"));
            } else {
                ToastUtils.showToast(getActivity2(), serverException.getErrorMessage());
            }
        }
    }

    @Override
    public void onMobileSwitch(MobileInfoNew mobileInfo, MobileSwitchResponse mobileSwitchResponse, String phoneToken, String captcha) {
        // Opens the account chooser in this fragment's child fragment manager. The checker passed
        // in decides what happens with the chosen account's token.
        ChooseAccountFragment.showChooseAccount(getChildFragmentManager(), null, mobileInfo, mobileSwitchResponse, phoneToken, captcha, new LoginTokenChecker() {
            @Override
            public boolean checkToken(TokenBaseModel tokenBaseModel) {
                // The checker returns true in both branches. The login is completed only when the
                // host is a FragmentActivity, with the same hook order as onTokenReceived.
                if (getActivity() instanceof FragmentActivity) {
                    boolean hasHandle = false;
                    if (!TextUtils.isEmpty(accountToken) && PluginRegistry.getCallback(epassportHook).handleBindLoginSuccess(getActivity2(), tokenBaseModel, bindCode, accountToken)) {
                        hasHandle = true;
                    }
                    if (!hasHandle && !PluginRegistry.getCallback(epassportHook).handleLoginSuccess(getActivity2(), tokenBaseModel)) {
                        showToastMessage(I18nUtils.translate("ep_sdk_login_successfully", getString(R.string.epassport_login_success)));
                        getActivity().finish();
                    }
                    return true;
                }
                return true;
            }
        });
    }

    public void onThirdPartyLogin(int bindCode, String accountToken, String phoneToken, String code) {
        // Stored before dispatch so the token callbacks can offer them to handleBindLoginSuccess.
        this.bindCode = bindCode;
        this.accountToken = accountToken;
        // Example: after a WeChat callback sets thirdPartyType to "THIRDPARTY_WX", onMobileError
        // gets the four values plus the WeChat auth code. After a national certificate result,
        // onAccountError gets the certificate code. Otherwise onVerifyError gets only the four
        // values.
        if (thirdPartyType.equals("THIRDPARTY_WX") && this.wxLoginPresenter != null) {
            loginPresenter.onMobileError(bindCode, accountToken, phoneToken, code, wxLoginPresenter.getAuthCode());
        } else if (thirdPartyType.equals("THIRDPARTY_NATION") && this.nationCertificatePresenter != null) {
            loginPresenter.onAccountError(bindCode, accountToken, phoneToken, code, nationCertificatePresenter.getCertificateCode());
        } else {
            loginPresenter.onVerifyError(bindCode, accountToken, phoneToken, code);
        }
    }

    public void startLogin(String account, String password, boolean needAccountProtected, int bindCode) {
        // Same three-way dispatch for account and password login: onRegisterSuccess with the
        // WeChat auth code, onLoginSuccess with the certificate code, or onCaptchaSent with no
        // third-party code.
        if (thirdPartyType.equals("THIRDPARTY_WX") && this.wxLoginPresenter != null) {
            loginPresenter.onRegisterSuccess(account, password, needAccountProtected, bindCode, wxLoginPresenter.getAuthCode());
        } else if (thirdPartyType.equals("THIRDPARTY_NATION") && this.nationCertificatePresenter != null) {
            loginPresenter.onLoginSuccess(account, password, needAccountProtected, bindCode, nationCertificatePresenter.getCertificateCode());
        } else {
            loginPresenter.onCaptchaSent(account, password, needAccountProtected, bindCode);
        }
    }

    @Override
    public void onTokenReceived(TokenBaseModel tokenModel) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        boolean handle = false;
        // The account info page is open; the token is handled once it returns
        if (waitingForAccountResult) {
            this.tokenModel = tokenModel;
            waitingForAccountResult = false;
            return;
        }
        String successMessage = I18nUtils.translate("ep_sdk_login_successfully", this.getString(R.string.epassport_login_success));
        // Hook order: when an earlier mobile login has set accountToken, handleBindLoginSuccess is
        // tried first, and if it returns true nothing else happens. Otherwise, or when
        // accountToken is empty, handleLoginSuccess is tried. Only if that also returns false are
        // the toast and finish run.
        if (!TextUtils.isEmpty(accountToken)
                && PluginRegistry.getCallback(epassportHook).handleBindLoginSuccess(getActivity2(), tokenModel, bindCode, accountToken)) {
            handle = true;
        }

        if (!handle && !PluginRegistry.getCallback(epassportHook).handleLoginSuccess(getActivity2(), tokenModel)) {
            // The toast is skipped when the translated text is empty, but the activity still
            // finishes.
            if (!TextUtils.isEmpty(successMessage)) {
                showToastMessage(successMessage);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onTokenReceived2(TokenBaseModel tokenModel) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // Uses only handleTokenLoginSuccess, with no bind step.
        if (!PluginRegistry.getCallback(epassportHook).handleTokenLoginSuccess(getActivity(), tokenModel)) {
            showToastMessage(I18nUtils.translate("ep_sdk_login_successfully", this.getString(R.string.epassport_login_success)));
            getActivity().finish();
        }
    }

    @Override
    public void onTokenError(Throwable e) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // The hook sees the error first. Without it, only a ServerException message is shown.
        if (!PluginRegistry.getCallback(epassportHook).handleLoginError(getActivity(), e)) {
            if (e instanceof ServerException) {
                showToastMessage(((ServerException) e).getErrorMessage());
            }
        }
    }

    @Override
    public void hideLoading2() {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // Runs after an SMS code is sent. The hook may replace the toast, and the mobile page
        // countdown runs only while agreementChecked is false, that is, after the sendSmsCode path
        // rather than the voice path.
        if (!PluginRegistry.getCallback(epassportHook).handleSmsSent(getActivity())) {
            showToastMessage(I18nUtils.translate("ep_sdk_sms_sent", this.getString(R.string.epassport_login_send_sms_success)));
        }

        if (!agreementChecked) {
            refreshLoginPages();
        }
    }

    public final void refreshLoginPages() {
        // Does nothing before initViews or while the adapter holds no page list. Only
        // MobileLoginFragment pages start a countdown.
        if (pagerAdapter == null || pagerAdapter.getFragments() == null) {
            return;
        }
        for (Fragment fragment : pagerAdapter.getFragments()) {
            if (fragment instanceof MobileLoginFragment) {
                ((MobileLoginFragment) fragment).startCountdown();
            }
        }
    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void onNetworkError(Throwable e) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (!PluginRegistry.getCallback(epassportHook).handleNetworkError(getActivity(), e)) {
            if (e instanceof ServerException) {
                showToastMessage(((ServerException) e).getErrorMessage());
            }
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        return getActivity();
    }

    public final void notifyChildFragments(String buttonText) {
        // Sets the same label on every mobile and account page the adapter holds. Other page types
        // are left unchanged.
        if (pagerAdapter == null || pagerAdapter.getFragments() == null) {
            return;
        }
        for (Fragment fragment : pagerAdapter.getFragments()) {
            if (fragment instanceof MobileLoginFragment) {
                ((MobileLoginFragment) fragment).setLoginButtonText(buttonText);
            } else if (fragment instanceof AccountLoginFragment2) {
                ((AccountLoginFragment2) fragment).setLoginButtonText(buttonText);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // The hook may consume the message. Otherwise a dialog offers registration, which opens
        // sign-up and finishes the activity, or a second button with no listener, which only
        // closes the dialog.
        if (!PluginRegistry.getCallback(epassportHook).handleAccountNotExist(getActivity(), message)) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(I18nUtils.translate("ep_sdk_account_does_not_exist", "帐号不存在"))
                    .setMessage(message)
                    .setNegativeButton(I18nUtils.translate("ep_sdk_go_to_register", "去注册"), (dialog, which) -> onSignUpClick(dialog, which))
                    .setPositiveButton(I18nUtils.translate("ep_sdk_change_phone_number", "更换手机号"), null).show();
        }
    }

    private void onSignUpClick(DialogInterface dialog, int which) {
        EPassportSdkManager.startSignUpActivity(this.getContext());
        finishActivity();
    }

    @Override
    public void onAccountInfo(AccountInfoNew accountInfoNew, String accountToken) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // The flag is set before the launch, so the token that arrives while the account page is
        // open is parked in tokenModel.
        waitingForAccountResult = true;
        Intent intent = new Intent(getContext(), EpassportAccountManager.getNavigator().getLoginActivity());
        intent.putExtra("INTENT_KEY_ACCOUNT_INFO", accountInfoNew);
        intent.putExtra("INTENT_KEY_ACCOUNT_TOKEN", accountToken);
        // Request code 100 must match the check in onActivityResult.
        getActivity2().startActivityForResult(intent, 100);
    }

    @Override
    public void onSwitchError(Throwable e) {
        // Handled only by the hook, with no default handling.
        PluginRegistry.getCallback(epassportHook).handleSwitchError(getActivity(), e);
    }

    @Override
    public void onSendCodeError(Throwable e) {
        PluginRegistry.getCallback(epassportHook).handleSendCodeError(getActivity(), e);
    }

    @Override
    public void onLoginCancelled() {
        PluginRegistry.getCallback(epassportHook).handleLoginCancelled(getActivity());
    }

    @Override
    public void onCodeReceived(String authCode) {
        // An empty code is ignored. Otherwise the code is exchanged under the fixed type
        // "WECHAT_MOBILE_APP".
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        wxLoginPresenter.handleAuthResult("WECHAT_MOBILE_APP", authCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All result handling sits between beginActivityResult and endActivityResult.
        PrivacyAopHelper.beginActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (getActivity2() instanceof FragmentActivity) {
                // Completes a login parked by onTokenReceived. With tokenModel set and
                // accountToken empty, the bind hook is skipped; if handleLoginSuccess returns
                // false, the toast is shown and the activity finishes. With accountToken set, the
                // bind hook is tried first and the login hook only if it declines. With no parked
                // token, nothing happens.
                if (tokenModel != null &&
                                ((TextUtils.isEmpty(accountToken)
                                        || !PluginRegistry.getCallback(epassportHook).handleBindLoginSuccess(getActivity2(), tokenModel, bindCode, accountToken))
                                && !PluginRegistry.getCallback(epassportHook).handleLoginSuccess(getActivity2(), tokenModel))) {
                        showToastMessage(I18nUtils.translate("ep_sdk_login_successfully", this.getString(R.string.epassport_login_success)));
                        getActivity().finish();
                    }
            }
        }
        PrivacyAopHelper.endActivityResult();
    }

    public final boolean checkPrivacyAgreed() {
        // Returns true, which lets a third-party login start, when the theme disables the check or
        // the pager is not built yet.
        if (!ThemeHolder.config.isPrivacyCheckEnabled()) {
            return true;
        }
        if (pagerAdapter == null || viewPager == null) {
            return true;
        }
        // Only the page now shown is asked: mobile pages through isPrivacyStateOk and account
        // pages through isPrivacyAccepted. Any other page passes.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        boolean result = true;
        if (fragment instanceof MobileLoginFragment) {
            result = ((MobileLoginFragment) fragment).isPrivacyStateOk();
        } else if (fragment instanceof AccountLoginFragment2) {
            result = ((AccountLoginFragment2) fragment).isPrivacyAccepted();
        }
        if (!result) {
            showToastMessage(I18nUtils.translate("ep_sdk_please_check_privacy_and_user_agreement", "请先勾选《隐私协议》和《用户协议》"));
        }
        return result;
    }
}
