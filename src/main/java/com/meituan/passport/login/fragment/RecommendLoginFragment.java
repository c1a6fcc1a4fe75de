/*
 * Shows a quick-login screen for a recommended user and picks between password, operator, SMS-code
 * and OAuth flows from the integer loginType. initVariables reads a RecommendBean from the
 * arguments (or from RecommendUserManager), takes loginType from RecommendLoginHelper and creates
 * the matching presenter. initViews then binds the views and calls refreshView, which sets
 * visibility, texts and margins for that type. The login button runs doLogin, which either starts
 * OAuth directly or fills the presenter with params from buildLoginParams. Results come back
 * through the LoginResultView callbacks handleLoginSuccess and onError, so loginType and
 * recommendBean must be set before initViews reads them.
 */
package com.meituan.passport.login.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ClickParams;
import com.meituan.passport.dialogs.PasswordRecoveryDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeLoginModule;
import com.meituan.passport.login.AvatarCallback;
import com.meituan.passport.login.LoginPage;
import com.meituan.passport.login.type.OneKeyLoginType;
import com.meituan.passport.login.fragment.presenter.AccountLoginPresenter;
import com.meituan.passport.login.fragment.presenter.LoginPresenter;
import com.meituan.passport.login.fragment.presenter.LoginResultView;
import com.meituan.passport.login.fragment.presenter.RecommendOperatorPresenter;
import com.meituan.passport.login.fragment.presenter.SmsCodePresenter;
import com.meituan.passport.module.StateListener;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.RecommendOauthItem;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.pojo.request.LoginRequest;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.retrieve.RetrievePassportActivity;
import com.meituan.passport.utils.Analytics;
import com.meituan.passport.utils.BundleBuilder;
import com.meituan.passport.utils.EnvironmentUtils;
import com.meituan.passport.utils.LoginStateUtils;
import com.meituan.passport.utils.OperatorUtils;
import com.meituan.passport.utils.PassportLog;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.ScreenUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportRoundImageView;
import com.meituan.passport.view.PwdInputView;
import com.sankuai.common.utils.NumberUtils;

/**
 * 快速登录页面
 */
public class RecommendLoginFragment extends BasePassportFragment implements LoginResultView {
    public PassportRoundImageView avatarImage;
    public TextView avatarTitle;
    public TextView maskPhoneNumText;
    public PwdInputView passwordInputArea;
    public PassportButton loginButton;
    public TextView inputErrorHint;
    public TextView otherLoginTypeText;
    public TextView privacyAgreementText;
    /**
     * Stays null for login types 600 and 700 unless setPresenter is called, which is why doLogin
     * and onDestroy check it before use.
     */
    public LoginPresenter presenter;

    public int pageState;
    public int loginType;
    public RecommendBean recommendBean;
    /**
     * When true, the other-login link, the term text and the page-show report are all skipped, and
     * Analytics is used for click and page-view logging instead of PassportTracker.
     */
    public boolean fromMultiLogin;
    /**
     * Filled only by refreshView for types 600 and 700; doLogin and the showOauthIcon runnable
     * dereference it, so it must be loaded before either runs.
     */
    public RecommendOauthItem oauthItem;
    /**
     * Null until the first edit in the password field, so a password request built before any
     * typing carries a null password.
     */
    public String inputPassword;

    public RecommendLoginFragment() {
        pageState = 86;
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        RecommendBean bean = null;
        Bundle bundle = getArguments();
        if ((bundle != null)) {
            // The nested try blocks mean a failed parcelable read leaves bean null and
            // fromMultiLogin false, while a failed boolean read still keeps the bean.
            if (bundle.containsKey("key.bundle.bean")) {
                try {
                    bean = bundle.getParcelable("key.bundle.bean");

                    try {
                        this.fromMultiLogin = bundle.getBoolean("key.bundle.from.multi");
                    } catch (Exception ignore) {
                    }
                } catch (Exception ignore) {

                }
            }
        }

        // The shared manager's bean is the fallback; it may itself be null, in which case
        // refreshView returns before any type-specific setup.
        setRecommendBean(bean != null ? bean : RecommendUserManager.getInstance().getRecommendBean());
        setLoginType(RecommendLoginHelper.getInstance().getLoginType());
        // Must follow setLoginType because createPresenter switches on loginType.
        createPresenter();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        avatarImage = view.findViewById(R.id.avatar_image);
        avatarTitle = view.findViewById(R.id.avatar_title);
        maskPhoneNumText = view.findViewById(R.id.mask_phone_num_text);
        passwordInputArea = view.findViewById(R.id.password_input_area);

        // This display name for the login type is reused as the input title, the tracking label
        // and the button tracking key.
        String title = RecommendUserManager.getInstance().getLoginTypeName(loginType);
        passwordInputArea.setupInput(title, "密码", "账号密码登录");
        if (fromMultiLogin) {
            passwordInputArea.setMultipleStyle();
        }
        loginButton = view.findViewById(R.id.login_button_area);
        inputErrorHint = view.findViewById(R.id.input_error_hint);
        otherLoginTypeText = view.findViewById(R.id.layout_other_login_type);
        privacyAgreementText = view.findViewById(R.id.privacy_agreement_message);

        // Runs only after every findViewById above, because refreshView and the adjustUI call
        // inside it touch the avatar title, phone text, password area and button.
        refreshView();
        bindLoginButton();

        showTermText(loginType);
        reportLoginPage();
        bindTrackView(maskPhoneNumText, title, PassportTracker.getInstance().getTrackLabel(title));
        bindTrackButton(loginButton, title);
    }

    /**
     * 根据不同的登录形式对部分布局做调整
     */
    public final void adjustUI(int loginType) {
        // Read after refreshView has possibly hidden the title, so the margin choice reflects the
        // final title visibility.
        boolean hasTitle = avatarTitle.getVisibility() == View.VISIBLE;
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        PassportLog.log("adJustUI", "screenHeight = " + screenHeight, "");
        ViewGroup.MarginLayoutParams maskPhoneLayoutParams = (ViewGroup.MarginLayoutParams) maskPhoneNumText.getLayoutParams();
        ViewGroup.MarginLayoutParams loginButtonLayoutParams = (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();
        // Multiplying before dividing keeps integer precision: with screenHeight 2000, type 100
        // gives 400 px with a title and 300 px without, while other types give a phone margin of
        // 666 and a button margin of 280; writing 3 / 20 first would yield 0.
        if (loginType == 100) {
            // A height of zero or less falls back to fixed dp margins; only non-100 types also
            // move the login button.
            if (screenHeight <= 0) {
                maskPhoneLayoutParams.topMargin = Utils.dp2px(getContext(), 129);
            } else {
                if (hasTitle) {
                    maskPhoneLayoutParams.topMargin = screenHeight / 5;
                } else {
                    maskPhoneLayoutParams.topMargin = screenHeight * 3 / 20;
                }
            }
        } else {
            if (screenHeight <= 0) {
                maskPhoneLayoutParams.topMargin = Utils.dp2px(getContext(), 245);
                loginButtonLayoutParams.topMargin = Utils.dp2px(getContext(), 114);
            } else {
                maskPhoneLayoutParams.topMargin = screenHeight / 3;
                loginButtonLayoutParams.topMargin = screenHeight * 7 / 50;
            }
        }
    }

    public void loadOauthItem(int login) {
        // Looks up the OAuth item by the type's display name, so the name returned by
        // RecommendUserManager decides which icon and text appear.
        oauthItem = RecommendOauthItem.from(RecommendUserManager.getInstance().getLoginTypeName(login));
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_recommend;
    }

    public final void bindLoginButton() {
        // Uses ClickAction rather than a plain listener, and every click goes through doLogin.
        loginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });
        bindOtherLoginType();
    }

    public void bindOtherLoginType() {
        // 如果是双点登录页面，则"登录其他账号"不显示
        if (fromMultiLogin) {
            // INVISIBLE rather than GONE keeps the link's space in the layout, so surrounding
            // views do not shift.
            otherLoginTypeText.setVisibility(View.INVISIBLE);
            return;
        }
        otherLoginTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports, marks the monitoring start and then opens the other-login page, so the
                // monitor timing begins before navigation.
                PassportTracker.getInstance().reportOtherLogin(getActivity(), false);
                SkyeyeLoginModule.markStart();
                RecommendLoginHelper.getInstance().openOtherLogin(getActivity());
                LoginReporter.reportActionClick(RecommendUserManager.getInstance().getLoginTypeName(loginType), "登录其他账号");
            }
        });
    }

    @Override
    public void handleLoginSuccess(Object o) {
        // Only SmsRequestCode results lead to the dynamic verify page; any other success payload
        // is ignored here.
        if (!(o instanceof SmsRequestCode)) {
            return;
        }
        SmsRequestCode code = (SmsRequestCode) o;
        // Checked before getActivity is used, since the callback can arrive after the fragment is
        // detached.
        if (!isAdded()) {
            return;
        }
        String mPhone = "";
        String mCountryCode = "";
        boolean isAllowedMerge = false;
        // Phone, country code and the merge flag come from the SMS presenter's params; with any
        // other presenter they stay empty strings and false.
        if (presenter instanceof SmsCodePresenter) {
            SmsCodePresenter smsCodePresenter = (SmsCodePresenter) presenter;
            if (smsCodePresenter.getParams() instanceof RecommendMobileParams) {
                final boolean isRecommendMobileParams = ((RecommendMobileParams) smsCodePresenter.getParams()).loginAuthConfirm;
                isAllowedMerge = isRecommendMobileParams;
            }
            mPhone = smsCodePresenter.getParams().mobile.getParam().number;
            mCountryCode = smsCodePresenter.getParams().mobile.getParam().countryCode;
        }
        PassportLog.log("RecommendLoginFragment.handleLoginSuccess", "mobile = " + mPhone, "countryCode = " + mCountryCode);

        Bundle bundle = new BundleBuilder()
                .setMobile(mPhone)
                .setCountryCode(mCountryCode)
                .setAction(code.action)
                .setValue(code.value)
                .setUplinkSms(code.type == 1)
                .build();

        bundle.putBoolean("loginAuthConfirm", isAllowedMerge);
        Utils.openPage(getActivity(), LoginPage.DynamicVerify.getRoute(), bundle);
    }

    public final void watchPasswordInput() {
        // The watcher is attached only when the password area is visible, which after refreshView
        // means type 100.
        if (passwordInputArea.getVisibility() == View.VISIBLE) {
            passwordInputArea.setTextWatcher(editable -> onPasswordTextChanged(editable));
        }
    }

    /**
     * Each edit stores the text and clears any earlier server error hint, so a stale error never
     * sits beside new input.
     */
    private void onPasswordTextChanged(Editable s) {
        inputPassword = s.toString();
        if (inputErrorHint != null) {
            inputErrorHint.setText("");
            inputErrorHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(@NonNull ApiException e) {
        // Only error code 101005 is handled here; every other code returns without UI changes.
        if (e.code != 101005) {
            return;
        }

        // An empty extra message shows the plain message inline; a non-empty one opens the
        // recovery dialog instead; if both are empty nothing is shown.
        if (TextUtils.isEmpty(e.getExtraMessage())) {
            // 如果没有 extraMsg 字段，则显示 message 字段
            if (inputErrorHint != null && !TextUtils.isEmpty(e.getMessage())) {
                inputErrorHint.setText(e.getMessage());
                inputErrorHint.setVisibility(View.VISIBLE);
            }
        } else {
            showRetrieveDialog();
        }
    }

    //弹出找回密码的dialog
    public final void showRetrieveDialog() {
        PasswordRecoveryDialog dialog = new PasswordRecoveryDialog().setListener(new PasswordRecoveryDialog.RecoveryListener() {
            @Override
            public void onRetrievePassword() {
                // The dialog can outlive the fragment, so both callbacks check isAdded before
                // using the activity.
                if (!isAdded()) {
                    return;
                }
                // Opens the password retrieval page with empty strings for both extra arguments.
                RetrievePassportActivity.openPasswordPage(getActivity(), "", "");
            }

            @Override
            public void onDynamicLogin() {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                RecommendLoginHelper.getInstance().openPage(getActivity(), LoginPage.DynamicAccount.getRoute(), new Bundle());

            }
        });

        dialog.safeShow(getFragmentManager(), "errorMessageTv");
    }


    public void setRecommendBean(RecommendBean recommendBean) {
        this.recommendBean = recommendBean;
        // Keeps RecommendLoginHelper's copy in step with this field, so the helper sees the same
        // bean.
        RecommendLoginHelper.getInstance().setRecommendBean(recommendBean);
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void createPresenter() {
        // Type 100 gets the account presenter, 300 to 500 the operator presenter, 600 and 700
        // none, and any other value falls to the SMS-code presenter.
        switch (loginType) {
            case 100:
                presenter = new AccountLoginPresenter(this, this);
                break;
            case 300:
            case 400:
            case 500:
                presenter = new RecommendOperatorPresenter(this, this);
                break;
            case 600:
            case 700:
                // 第三方授权登录不使用 presenter
                break;
            default:
                presenter = new SmsCodePresenter(this, this);
                break;
        }
    }

    public void showTermText(int loginType) {
        // The term text stays hidden when the feature is off, the view is missing or this is a
        // multi-login page.
        if (!EnvironmentUtils.isPrivacyTermEnabled()) {
            return;
        }
        if (privacyAgreementText == null || fromMultiLogin) {
            return;
        }
        privacyAgreementText.setVisibility(View.VISIBLE);
        int termRes = 0;
        // 300, 400 and 500 each pick their own term string; every other type, OAuth included, uses
        // the generic term string.
        switch (loginType) {
            case 300:
                termRes = R.string.passport_recommend_mobile_term;
                break;
            case 400:
                termRes = R.string.passport_recommend_telecom_term;
                break;
            case 500:
                termRes = R.string.passport_recommend_unicom_term;
                break;
            default:
                termRes = R.string.passport_recommend_login_term;
                break;
        }
        if (termRes != 0) {
            privacyAgreementText.setText(termRes);
        }
        // The movement method is needed for links inside the term text to respond to taps.
        privacyAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableHelper.setLinkColor(privacyAgreementText, getResources().getColor(R.color.textColorSecondary));
    }

    public final void reportLoginPage() {
        if (fromMultiLogin) {
            return;
        }
        LoginReporter.reportPageShow(RecommendUserManager.getInstance().getLoginTypeName(loginType));
    }

    public final void refreshView() {
        // With no bean the method returns early, so no type-specific layout, no adjustUI and no
        // password watcher are applied.
        if (recommendBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(recommendBean.avatarUrl)) {
            PluginManager.getInstance().getImageLoader().load(recommendBean.avatarUrl, new AvatarCallback(avatarImage));
        }
        // The title is hidden when the name is empty or flagged as a system username with value 1.
        if (TextUtils.isEmpty(recommendBean.userName) || recommendBean.isSystemUsername == 1) {
            avatarTitle.setVisibility(View.GONE);
        } else {
            avatarTitle.setText(recommendBean.userName);
        }
        if (!TextUtils.isEmpty(recommendBean.phoneNum)) {
            maskPhoneNumText.setText(OperatorUtils.maskPhone(recommendBean.phoneNum));
        }

        switch (loginType) {
            case 300:
            case 400:
            case 500:
                passwordInputArea.setVisibility(View.GONE);
                loginButton.setText(R.string.passport_recommend_mobile_login);
                break;
            case 100:
                passwordInputArea.requestFocus();
                passwordInputArea.setVisibility(View.VISIBLE);
                loginButton.setText(R.string.passport_password_login);
                // The state listener toggles the login button's enabled state as the password area
                // reports whether login is possible.
                passwordInputArea.setStateListener(inputStateListener);
                break;
            case 600:
            case 700:
                // loadOauthItem must come before showOauthIcon, whose posted runnable reads
                // oauthItem.
                loadOauthItem(loginType);
                passwordInputArea.setVisibility(View.GONE);
                showOauthIcon();
                break;
            default:
                passwordInputArea.setVisibility(View.GONE);
                loginButton.setText(R.string.passport_sms_login);
                break;
        }
        // Runs after the visibility changes above because adjustUI reads the avatar title
        // visibility.
        adjustUI(loginType);
        watchPasswordInput();
    }

    public void doLogin() {
        LoginReporter.reportLoginClick(RecommendUserManager.getInstance().getLoginTypeName(loginType), "点击");
        // Login state is reset to false and the monitoring start marked before any flow begins,
        // including OAuth.
        RecommendLoginHelper.getInstance().setLoginState(false);
        SkyeyeLoginModule.markStart();

        switch (loginType) {
            case 600:
            case 700:
                // OAuth types bypass the presenter and start the third-party flow with the loaded
                // item's type and name.
                LoginStateUtils.startOauthLogin(this, oauthItem.type, oauthItem.name);
                break;
            default:
                // With no presenter the click is only reported and no login starts.
                if (presenter != null) {
                    // Params are rebuilt on every click so the latest typed password and current
                    // ticket are used.
                    BaseParams request = buildLoginParams();
                    presenter.setParams(request);
                    presenter.login();
                    if (fromMultiLogin) {
                        Analytics.logModuleClick(RecommendLoginFragment.this, "b_group_p299y58u_mc", "c_group_e84oft53", null);
                    } else {
                        PassportTracker.getInstance().reportLoginClick(getActivity(), true, "-999");
                        PassportTracker.getInstance().reportButtonClick(getActivity(), "-999", "login");
                    }
                }
                break;
        }
    }

    public final BaseParams buildLoginParams() {
        BaseParams request = null;
        // The helper's ticket is attached to both the password and the SMS request.
        String ticket = RecommendLoginHelper.getInstance().getTicket();

        switch (loginType) {
            case 100:
                LoginRequest passwordRequest = new LoginRequest();
                passwordRequest.password = ClickParams.create(inputPassword);
                passwordRequest.ticket = ClickParams.create(ticket);
                request = passwordRequest;
                break;
            case 300:
            case 400:
            case 500:
            case 600:
            // Operator and OAuth types return null params, so the operator presenter receives null
            // from setParams.
            case 700:
                break;
            default:
                // The SMS request splits recommendBean.phoneNum into number and country code, so
                // this branch needs a non-null bean.
                RecommendMobileParams smsRequest = new RecommendMobileParams();
                smsRequest.mobile = ClickParams.create(new Mobile(Utils.getPhoneNumber(recommendBean.phoneNum),
                        Utils.getCountryCode(recommendBean.phoneNum)));
                smsRequest.ticket = ClickParams.create(ticket);
                request = smsRequest;
        }
        return request;
    }

    /**
     * Field initializer so the listener exists before refreshView hands it to the password area.
     */
    public StateListener inputStateListener = isCanLogin -> setLoginButtonEnabled(isCanLogin);

    private void setLoginButtonEnabled(boolean isCanLogin) {
        loginButton.setEnabled(isCanLogin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is routed to PassportServiceFacade with the RECOMMEND one-key type;
        // all others go to the superclass.
        if (requestCode == 1) {
            PassportServiceFacade.handleActivityResult(this, OneKeyLoginType.RECOMMEND.getValue(),
                    requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only if one was created; the soft keyboard is hidden even when
        // the activity is finishing.
        if (presenter != null) {
            presenter.release();
        }
        Utils.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        // Page info is set before super.onResume so reports made during resume use the current
        // page.
        LoginReporter.setPageInfo(PassportTracker.currentPage);
        super.onResume();
        if (fromMultiLogin) {
            Analytics.logPageView(this, "c_group_e84oft53", null);
        } else if (this instanceof MultipleRecommendFragment) {
            return;
        } else {
            // The channel falls back to an empty string when app info is missing, and -999 is the
            // default passed to NumberUtils.parseInt.
            String channel = PluginManager.getInstance().getAppInfo() != null ? PluginManager.getInstance().getAppInfo().getChannel() : "";
            if (loginType == 300 || loginType == 400 || loginType == 500) {
                PassportTracker.getInstance().reportPageView(getActivity(), PassportTracker.currentPage, NumberUtils.parseInt(channel, -999));
            } else {
                PassportTracker.getInstance().reportPageView(getActivity(), PassportTracker.currentPage, -999);
            }
        }


    }

    /**
     * Static accessors used by the posted runnable in showOauthIcon to reach this fragment's
     * state.
     */
    public static RecommendOauthItem getOauthItem(RecommendLoginFragment fragment) {
        return fragment.oauthItem;
    }

    public static PassportButton getLoginButton(RecommendLoginFragment fragment) {
        return fragment.loginButton;
    }

    public final void showOauthIcon() {
        // Posted so the button has been laid out and getWidth returns its measured width rather
        // than zero.
        loginButton.post(new Runnable() {
            @Override
            public void run() {
                // The icon is offset toward the centred text: width 900, text size 48 and 46 dp at
                // density 3 (138 px) give (900 - 48) / 2 - 138 = 288 px.
                int iconStart = (getLoginButton(RecommendLoginFragment.this).getWidth()-(int)getLoginButton(RecommendLoginFragment.this).getTextSize())/2 - Utils.dp2px(getContext(),46f);
                Drawable icon = getContext().getDrawable(getOauthItem(RecommendLoginFragment.this).imageRes);
                int iconWidth = Utils.dp2px(getContext(), 28f);
                // Bounds span a square of 28 dp starting at that offset, for example 288 to 372 px
                // at density 3.
                icon.setBounds(iconStart, 0, iconWidth + iconStart, iconWidth);
                getLoginButton(RecommendLoginFragment.this).setCompoundDrawables(icon, null, null, null);
                getLoginButton(RecommendLoginFragment.this).setText(getOauthItem(RecommendLoginFragment.this).desc);
            }
        });
    }
}
