/*
 * Collects a phone number with its country code and an account name, then asks a ChannelPresenter
 * to start verification; the integer mode from the launching intent picks the title, field order
 * and extra controls. onCreate reads the intent extras before building views, binding listeners
 * and configuring for the mode, because those steps read mode, phone and countryCode. The
 * presenter answers through the ResetPasswordView callbacks, which may open an SMS code screen, an
 * image captcha, a web page or a confirm dialog. Any successful login, whether from the presenter
 * or delivered by intent, goes through processLoginSuccess, which stores the ticket and cookie and
 * returns a Gson-serialized LoginResult to the caller.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentenia.android.sellermp.R;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.ChannelPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.StatisticsHelper;
import com.meituan.ssologin.utils.TgcManager;
import com.meituan.ssologin.utils.business.CookieHelper;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.utils.business.SsoRenewalNotifier;
import com.meituan.ssologin.view.api.ResetPasswordView;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;
import com.meituan.ssologin.view.widget.EntranceLayout;
import com.meituan.ssologin.view.widget.LoginEditText;
import com.meituan.ssologin.view.widget.UnderlineClickableSpan;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ResetPasswordView of its ChannelPresenter, so every server outcome comes back as one
 * of the overridden callbacks below.
 */
public class VerifyAccountAndPhoneActivity extends ThemedActivity implements ResetPasswordView {

    /**
     * Root of the form: configureViewsForMode re-links its constraints, and the keyboard listener
     * moves it up and down with translationY.
     */
    public ConstraintLayout rootLayout;
    public TextView titleText;
    public TextView authAccountText;
    public LoginEditText accountEdit;
    public LoginEditText phoneEdit;
    public Button getCodeBtn;
    public TextView backBtn;
    public TextView unableAuthBtn;
    public TextView feedbackBtn;
    //0:短信验证码登录  1:忘记密码  2:短信验证  3:修改密码  4:设备信任验证
    public int mode;
    public int from;
    /**
     * Filled into accountEdit on create; in modes 2 and 4 it is also shown read-only in
     * authAccountText.
     */
    public String accountName;
    /**
     * When non-empty it replaces whatever title configureViewsForMode chose for the mode.
     */
    public String fromTitle;
    /**
     * When both phone and countryCode arrive in the intent, the phone field is locked to them and
     * the country picker is not wired.
     */
    public String phone;
    public String countryCode;

    public ChannelPresenter presenter;
    public DialogManager dialogManager;
    /**
     * Global layout callbacks fire many times, so this flag makes the translate and reset
     * animations run only when the keyboard state flips.
     */
    public boolean keyboardShown = false;

    public View agreementContainer;
    public View agreementWrap;
    public TextView agreementText;
    public ImageView agreementCheck;

    public TextView accountAndPassLoginBtn;

    /**
     * Set to true only in mode 0 when agreements are configured; while true, the get-code click is
     * refused until agreementCheck is selected.
     */
    public boolean agreementRequired;

    public void loginWithResult(String result) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account_and_phone);
        presenter = new ChannelPresenter(this);
        dialogManager = new DialogManager(this);
        // Handles a login result carried by the first intent; it may call processLoginSuccess and
        // finish before the form is shown.
        handleIntent(getIntent());
        readIntentExtras(getIntent());
        this.initViews();
        this.bindListeners();
        // Runs after bindListeners, so the text watchers registered there are already attached
        // when the account is filled in.
        accountEdit.setText(accountName);
        configureViewsForMode();
        StatisticsHelper.writeModelClick3(this, "", "", StatisticsHelper.getCommonParams());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses open dialogs and releases the presenter so no callback reaches a destroyed
        // activity.
        dialogManager.dismissDialogs();
        presenter.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the login-result branch is re-run; mode, phone and the other extras keep the values
        // read from the first intent.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        // Automatic page-disappear reporting is turned off, and the manual event is written only
        // for modes 0 and 1.
        Statistics.disableAutoPD(AppUtil.generatePageInfoKey(this));
        super.onPause();
        if (mode == 0) {
            StatisticsHelper.writePageDisappear3(VerifyAccountAndPhoneActivity.this, "", StatisticsHelper.getCommonParams());
        } else if (1 == mode) {
            StatisticsHelper.writePageDisappear3(VerifyAccountAndPhoneActivity.this, "", StatisticsHelper.getCommonParams());
        }
    }

    @Override
    public void onResume() {
        // Automatic page-view reporting is turned off, and the manual page view is written only
        // for modes 0 and 1.
        Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
        super.onResume();
        if (mode == 0) {
            StatisticsHelper.writePageView3(VerifyAccountAndPhoneActivity.this, "", StatisticsHelper.getCommonParams());
        } else if (1 == mode) {
            StatisticsHelper.writePageView3(VerifyAccountAndPhoneActivity.this, "", StatisticsHelper.getCommonParams());
        }

        LoginManager.getInstance().onPageResume();
    }

    /**
     * Wires every input and button; it needs initViews to have run and phone, countryCode and mode
     * to be read already.
     */
    public final void bindListeners() {
        // With a prefilled phone the button is enabled at once, since the account may also be
        // prefilled and no text change would fire.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
            phoneEdit.setInputEnabled(false);
            phoneEdit.setText(phone);
            phoneEdit.setCountryCode(countryCode);
            getCodeBtn.setEnabled(true);
        } else {
            if (this.mode == 0) {
                // Mode 0 restores the last country code the user picked, saved under
                // "SSOCountryCode" by onActivityResult, and falls back to "86".
                String currentCode = SsoPreferences.getInstance().getString("SSOCountryCode", "86");
                phoneEdit.setCountryCode(currentCode);

            }
            phoneEdit.setOnCountryCodeClickListener(new LoginEditText.OnCountryCodeClickListener() {
                @Override
                public void onCountryCodeClick() {
                    Intent intent = new Intent(VerifyAccountAndPhoneActivity.this, CountryCodeActivity.class);
                    // Request code 10 is matched in onActivityResult, which stores and applies the
                    // chosen code.
                    startActivityForResult(intent, 10);
                }
            });
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        accountEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers apply the same rule: the button is enabled only while phone and
                // account are both non-empty, so typing in either field updates it.
                if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.isEmpty(accountEdit.getText()))
                    getCodeBtn.setEnabled(false);
                else {
                    getCodeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.isEmpty(accountEdit.getText()))
                    getCodeBtn.setEnabled(false);
                else {
                    getCodeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When agreements are shown and the box is not ticked, a toast is shown and the
                // presenter is not called.
                if (agreementRequired && !agreementCheck.isSelected()) {
                    Toast.makeText(VerifyAccountAndPhoneActivity.this, "请勾选同意后再进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts the server check; the outcome arrives later through checkAccountInfo,
                // isAccountValid, showResetLoading and the other callbacks.
                presenter.checkChannel(accountEdit.getText(), phoneEdit.getCountryCode(), phoneEdit.getText(), LogUtils2.getClientInfo(VerifyAccountAndPhoneActivity.this));
            }
        });

        unableAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unable-to-verify button and the feedback button open the same dialog; modes
                // 2 and 4 show the first and hide the second.
                SsoUtils.showUnableAuthDialog(VerifyAccountAndPhoneActivity.this, dialogManager);
            }
        });
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SsoUtils.showUnableAuthDialog(VerifyAccountAndPhoneActivity.this, dialogManager);
            }
        });
        // Treats the keyboard as open when the hidden part of the root view is over a third of its
        // height. Example: root height 1920 gives threshold 640; a visible frame ending at 1000
        // hides 920, so the keyboard counts as shown. With density 3 (16dp = 48px) and a button
        // bottom of 1052, buttonBottom is 1100, which is below 1000, so the offset is -(1100 -
        // 1000 + 48) = -148 and the form slides up by 148px.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                int height = rootLayout.getRootView().getHeight();
                int heightThreshold = height / 3;
                int buttonBottom = (int) (getCodeBtn.getBottom() + LogUtils2.dpToPx(16, getResources().getDisplayMetrics()));
                int rawHeight = height - rect.bottom;
                if (rawHeight > heightThreshold) {
                    if (!keyboardShown) {
                        // When the button already sits above the visible bottom the offset is 0
                        // and translateLayout does nothing, but the flag is still set so the later
                        // reset pairs with it.
                        int offset = rect.bottom < buttonBottom ? -(int) (buttonBottom - rect.bottom + LogUtils2.dpToPx(16, getResources().getDisplayMetrics())) : 0;
                        keyboardShown = true;
                        translateLayout(offset);
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        resetLayoutTranslation();
                    }
                }
            }
        });
    }

    /**
     * Acts only when "intent_key_back_from" is "other_login_success" and "login_result" holds
     * text; any other intent leaves the screen unchanged.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String from = intent.getStringExtra("intent_key_back_from");
        if (TextUtils.isEmpty(from)) {
            return;
        }
        if ("other_login_success".equals(from)) {
            String loginData = intent.getStringExtra("login_result");
            LogUtils2.logInfo(this, "走了new intent中的 登录成功");
            if (TextUtils.isEmpty(loginData)) {
                return;
            }
            try {
                // Missing keys read as empty strings, 0 or 0L through the opt methods, so only
                // JSON that fails to parse is rejected, and that is logged rather than shown.
                JSONObject loginResult = new JSONObject(loginData);
                String tgc = loginResult.optString("ssoid");
                String ssotgc = loginResult.optString("");
                int ssotgcCookie = loginResult.optInt("tgcCookieExpireTime");
                String ssotgcCookieName = loginResult.optString("tgcCookieName");
                String account = loginResult.optString("account");
                String loginType = loginResult.optString("firstLoginType");
                long ssoidExpire = loginResult.optLong("ssoIdExpireTime");
                processLoginSuccess(tgc, ssotgc, ssotgcCookie, ssotgcCookieName, account, loginType, ssoidExpire, loginResult.toString());
            } catch (JSONException e) {
                LogUtils2.logError(e);
            }
        }
    }

    /**
     * Applies the per-mode layout after initViews and bindListeners; a mode with no case keeps the
     * XML layout, and only fromTitle can still change the title.
     */
    public final void configureViewsForMode() {
        switch (mode) {
            case 0:
                // Login pattern 1 uses a fixed title and hides the account-password entry; pattern
                // 2 takes logo and title from the login config and shows that entry.
                if (1 == AppInfo.getInstance().getLoginPattern()) {
                    titleText.setText(R.string.sms_auth_code_login);
                    accountAndPassLoginBtn.setVisibility(View.INVISIBLE);
                } else if (2 == AppInfo.getInstance().getLoginPattern()) {
                    if (LoginManager.getInstance().getLoginConfig() != null) {
                        if (LoginManager.getInstance().getLoginConfig().isShowLogo()) {
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_logo);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            titleText.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            titleText.setCompoundDrawables(null, null, null, null);
                        }
                        titleText.setText(LoginManager.getInstance().getLoginConfig().getTitle());
                        titleText.setTextColor(Color.parseColor(""));
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    accountAndPassLoginBtn.setVisibility(View.VISIBLE);
                }
                // A prefilled phone needs no typing, so focus goes to the title and the keyboard
                // stays closed; otherwise the phone field takes focus with the keyboard.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
                    titleText.requestFocus();
                } else {
                    phoneEdit.focusAndShowKeyboard();
                }
                // When the account field gains focus and a phone is already entered, the presenter
                // loads the channel for that phone ahead of the get-code click.
                accountEdit.addOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !TextUtils.isEmpty(phoneEdit.getCountryCode()) && !TextUtils.isEmpty(phoneEdit.getText()))
                            presenter.loadChannel(phoneEdit.getCountryCode(), phoneEdit.getText(), LogUtils2.getClientInfo(VerifyAccountAndPhoneActivity.this));
                    }
                });

                // Re-links the constraints so the phone field comes first, then the account field,
                // then the get-code container.
                ConstraintSet set = new ConstraintSet();
                set.clone(rootLayout);
                set.connect(R.id.mPhoneEdit, ConstraintSet.TOP, R.id.mAuthAccountText, ConstraintSet.BOTTOM);
                set.connect(R.id.mAccountEdit, ConstraintSet.TOP, R.id.mPhoneEdit, ConstraintSet.BOTTOM);
                set.connect(R.id.get_code_container, ConstraintSet.TOP, R.id.mAccountEdit, ConstraintSet.BOTTOM);
                set.applyTo(rootLayout);
                Map<String, String> map = LoginManager.getInstance().getLoginConfig().getAgreements();
                if (map != null && map.size() > 0) {
                    SpannableStringBuilder ssb_prefix = new SpannableStringBuilder();
                    int index = 0;
                    // Each entry with a non-empty label (key) and target (value) becomes a
                    // clickable label that opens the target in CommonWebViewActivity; the lead-in
                    // phrase goes before the first entry's label.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        index++;
                        final String key = entry.getKey();
                        final String value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            if (index == 1)
                                ssb_prefix.append("我已阅读并同意 ");
                            int start = ssb_prefix.length();
                            ssb_prefix.append(key);
                            if (index != map.size())
                                ssb_prefix.append("");
                            UnderlineClickableSpan uls = new UnderlineClickableSpan(VerifyAccountAndPhoneActivity.this, LogUtils2.getAttrColor(VerifyAccountAndPhoneActivity.this, R.attr.agreementColor, Color.parseColor("")), false) {
                                @Override
                                public void onClick(View widget) {
                                    CommonWebViewActivity.launch(VerifyAccountAndPhoneActivity.this, value);
                                }
                            };
                            // The span starts after any text already added, so only the label
                            // itself is clickable.
                            ssb_prefix.setSpan(uls, start, ssb_prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    if (map.toString().length() > 0) {
                        // Besides requiring the checkbox, this adds a 15dp top margin to the
                        // button and sets LinkMovementMethod, without which the ClickableSpans
                        // would not get taps.
                        agreementRequired = true;
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getCodeBtn.getLayoutParams();
                        p.topMargin = LogUtils2.dp2px(VerifyAccountAndPhoneActivity.this, 15f);
                        getCodeBtn.setLayoutParams(p);
                        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
                        agreementText.setText(ssb_prefix);
                        agreementText.setHighlightColor(Color.parseColor(""));
                        agreementContainer.setVisibility(View.VISIBLE);
                    }
                }

                String layoutTitle = LoginManager.getInstance().getLoginConfig().getEntranceTitle();
                Map<String, View.OnClickListener> entranceMap = LoginManager.getInstance().getLoginConfig().getEntrances();
                // Extra entrances from the login config are drawn by an EntranceLayout pinned to
                // the bottom of entrance_relative_layout1; -1 is RelativeLayout.TRUE for the rule.
                if (entranceMap != null && entranceMap.size() > 0) {
                    RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.entrance_relative_layout1);
                    EntranceLayout entranceLayout = new EntranceLayout(VerifyAccountAndPhoneActivity.this, entranceMap, layoutTitle);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    relativeLayout1.addView(entranceLayout, layoutParams);
                }

                break;
            // Same focus rule, channel prefetch and field order as mode 0, but without agreements
            // or entrances.
            case 1:
                titleText.setText(R.string.forget_password);
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
                    titleText.requestFocus();
                } else {
                    phoneEdit.focusAndShowKeyboard();
                }
                accountEdit.addOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !TextUtils.isEmpty(phoneEdit.getCountryCode()) && !TextUtils.isEmpty(phoneEdit.getText()))
                            presenter.loadChannel(phoneEdit.getCountryCode(), phoneEdit.getText(), LogUtils2.getClientInfo(VerifyAccountAndPhoneActivity.this));
                    }
                });

                set = new ConstraintSet();
                set.clone(rootLayout);
                set.connect(R.id.mPhoneEdit, ConstraintSet.TOP, R.id.mAuthAccountText, ConstraintSet.BOTTOM);
                set.connect(R.id.mAccountEdit, ConstraintSet.TOP, R.id.mPhoneEdit, ConstraintSet.BOTTOM);
                set.connect(R.id.get_code_container, ConstraintSet.TOP, R.id.mAccountEdit, ConstraintSet.BOTTOM);
                set.applyTo(rootLayout);
                break;
            // Keeps the XML field order and focuses the account field if it is empty, otherwise
            // the phone field.
            case 3:
                titleText.setText(R.string.sso_modify_password);
                if (TextUtils.isEmpty(accountEdit.getText())) {
                    accountEdit.focusAndShowKeyboard();
                } else {
                    phoneEdit.focusAndShowKeyboard();
                }
                break;
            // Modes 4 and 2 differ only in title: the account is fixed, so its input is hidden and
            // the name is shown as text, with the unable-to-verify button in place of feedback.
            case 4:
                titleText.setText(R.string.phone_device_trust_verify);
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText(accountName + "");
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                feedbackBtn.setVisibility(View.GONE);
                break;
            case 2:
                titleText.setText(R.string.phone_sms_verify);
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText(accountName + "");
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                feedbackBtn.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch, so a title passed by the caller wins over every mode's own title.
        if (!TextUtils.isEmpty(fromTitle)) {
            titleText.setText(fromTitle);
        }

    }

    /**
     * Missing extras give mode 0, from 2, and null for the strings; a null phone or countryCode
     * leaves the phone field editable.
     */
    public final void readIntentExtras(Intent intent) {
        mode = intent.getIntExtra("intent_key_to", 0);
        from = intent.getIntExtra("intent_key_from", 2);
        accountName = intent.getStringExtra("intent_key_account");
        fromTitle = intent.getStringExtra("intent_key_from_title");
        phone = intent.getStringExtra("intent_key_phone");
        countryCode = intent.getStringExtra("intent_key_inter_code");
    }

    /**
     * Looks up the views and applies the config-driven visibility; if the login config is null,
     * the feedback and back buttons keep their XML visibility.
     */
    public final void initViews() {
        rootLayout = (ConstraintLayout) findViewById(R.id.mRootLayout);
        titleText = (TextView) findViewById(R.id.mTitleText);
        accountEdit = (LoginEditText) findViewById(R.id.mAccountEdit);
        phoneEdit = (LoginEditText) findViewById(R.id.mPhoneEdit);
        getCodeBtn = (Button) findViewById(R.id.mGetCodeBtn);
        backBtn = (TextView) findViewById(R.id.mBackBtn);
        unableAuthBtn = (TextView) findViewById(R.id.mUnableAuthBtn);
        feedbackBtn = (TextView) findViewById(R.id.mFeedbackBtn);
        if (LoginManager.getInstance().getLoginConfig() != null) {
            if (!LoginManager.getInstance().getLoginConfig().isShowFeedback()) {
                feedbackBtn.setVisibility(View.GONE);
            }
            // The back button shows in pattern 1 always, and in pattern 2 only when the config
            // allows it.
            if ((2 == AppInfo.getInstance().getLoginPattern() && LoginManager.getInstance().getLoginConfig().isShowBack()) || (1 == AppInfo.getInstance().getLoginPattern())) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.GONE);
            }
        }
        authAccountText = (TextView) findViewById(R.id.mAuthAccountText);
        agreementText = (TextView) findViewById(R.id.agreement_tv);
        agreementContainer = findViewById(R.id.agreenment_container);
        agreementWrap = findViewById(R.id.agreement_wrap);
        agreementCheck = (ImageView) findViewById(R.id.agreement_rb);
        agreementWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selected state that the get-code click checks when agreements are
                // required.
                agreementCheck.setSelected(!agreementCheck.isSelected());
            }
        });
        accountAndPassLoginBtn = findViewById(R.id.mAccountAndPassLoginBtn1);
        accountAndPassLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enterAccount = accountEdit.getText().toString();
                // Switches to account-and-password login and carries over whatever account has
                // been typed.
                JTLoginActivity.start(VerifyAccountAndPhoneActivity.this, 1, enterAccount, "", 100);
            }
        });
    }

    @Override
    public void showProgress() {
        dialogManager.showProgress("");
    }

    @Override
    public void hideProgress() {
        dialogManager.dismissProgress();
    }

    /**
     * Opens SmsCaptchaCodeActivity2 with the entered phone, country code and account, passing the
     * mode as its from value.
     */
    @Override
    public void showResetLoading() {
        LogUtils2.logInfo(VerifyAccountAndPhoneActivity.this, "");
        Intent intent = new Intent(this, SmsCaptchaCodeActivity2.class);
        intent.putExtra(SmsCaptchaCodeActivity2.phoneNumberKey, phoneEdit.getText());
        intent.putExtra(SmsCaptchaCodeActivity2.countryCodeKey, phoneEdit.getCountryCode());
        intent.putExtra(SmsCaptchaCodeActivity2.accountKey, accountEdit.getText());
        intent.putExtra(SmsCaptchaCodeActivity2.fromKey, mode);

        startActivity(intent);
    }

    /**
     * Shows the image captcha dialog; confirming it repeats the phone-and-account check, sending
     * the phone as "code-number", e.g. "86" and "12345" become "86-12345".
     */
    @Override
    public void hideResetLoading() {
        LogUtils2.logInfo(VerifyAccountAndPhoneActivity.this, "");
        ImageCaptchaDialogFragment imageCaptchaDialogFragment = ImageCaptchaDialogFragment.newLoginInstance(accountEdit.getText());
        imageCaptchaDialogFragment.setListener(new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.checkPhoneAndMis(phoneEdit.getCountryCode() + "-" + phoneEdit.getText(), accountEdit.getText(),LogUtils2.getClientInfo(VerifyAccountAndPhoneActivity.this), null);
            }

            @Override
            public void onCancel() {
            }
        });

        // commitAllowingStateLoss lets the dialog be added even if the callback arrives after the
        // activity saved its state.
        getFragmentManager().beginTransaction().add(imageCaptchaDialogFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void showResetError(String msg) {
        LogUtils2.logInfo(VerifyAccountAndPhoneActivity.this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败"+msg);
        Toast.makeText(VerifyAccountAndPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInfo(@NonNull String msg) {
        showWarning(msg);
    }

    /**
     * Shows msg in a dialog with one dismiss button; the color span covers the whole text, and
     * showInfo uses the same dialog.
     */
    @Override
    public void showWarning(@NonNull String msg) {
        LogUtils2.logInfo(VerifyAccountAndPhoneActivity.this, "" + msg);
        SpannableString message = new SpannableString(msg);
        message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Tells the user that the flow is degraded and hands over to the degraded JTLoginActivity
     * entry.
     */
    @Override
    public void needDegraded() {
        Toast.makeText(VerifyAccountAndPhoneActivity.this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegraded(this);
    }

    /**
     * Returns false only outside mode 1, when accountType is set and authUrl is non-empty: the
     * keyboard is hidden and authUrl opens in a web view with request code 102, whose token
     * reaches authThirdLogin in onActivityResult. In every other case it returns true, first
     * copying a non-empty submittedAccount into the account field.
     */
    @Override
    public boolean checkAccountInfo(String accountType, String authUrl, String channelList, String submittedAccount) {
        if (1 == mode) {
            if (!TextUtils.isEmpty(submittedAccount)) {
                accountEdit.setText(submittedAccount);
                return true;
            }
        } else {
            if (!("".equals(accountType)) && !TextUtils.isEmpty(authUrl)) {
                LogUtils2.hideKeyboard(this);
                CommonWebViewActivity.launchForResult102(this, authUrl);
                return false;
            } else if (!TextUtils.isEmpty(submittedAccount)) {
                accountEdit.setText(submittedAccount);
            }
        }
        return true;
    }

    /**
     * Only mode 1 returns true: it fills in the account and asks for confirmation, and confirming
     * opens the password-find page, with one address for dev and test configs and another for the
     * rest. Other modes return false and show nothing.
     */
    @Override
    public boolean isAccountValid(String account) {
        if (1 == mode) {
            dialogManager.showConfirmDialog(getString(R.string.sso_forget_password_account_message), new DialogManager.ConfirmListener() {
                @Override
                public void onConfirm() {
                    String url = null;
                    ServerConfigHolder.EnvConfig config = ServerConfigHolder.getConfig();
                    if (config instanceof ServerConfigHolder.DevEnvConfig || config instanceof ServerConfigHolder.TestEnvAltConfig || config instanceof ServerConfigHolder.TestEnvConfig) {
                        url = "http://auth-test.example/pwdFind?redirect_url=http%3A%2F%2Fauth-test.example%2Flogin%3Fredirect_url%3Dhttp%253A%252F%252Fweb-test.example";
                    } else {
                        url = "https://portal.example/home/pwdFind?redirect_url=https%3A%2F%2Fportal.example%2Fhome%2Flogin%3Fredirect_url%3Dhttps%253A%252F%252Fportal.example";
                    }
                    CommonWebViewActivity.launch(VerifyAccountAndPhoneActivity.this, url);
                }

                @Override
                public void onCancel() {
                }
            }, getString(R.string.sso_cancel), getString(R.string.sso_next_step));
            accountEdit.setText(account);
            return true;
        }
        return false;
    }

    /**
     * Pattern 1 hands the built login JSON to JTLoginActivity and closes; pattern 2 passes the
     * response fields to processLoginSuccess. In both, an exception is logged and the screen stays
     * open.
     */
    @Override
    public void onResetSuccess(@NotNull LoginResponse loginResponse) {
        if (1 == AppInfo.getInstance().getLoginPattern()) {
            LogUtils2.logInfo(VerifyAccountAndPhoneActivity.this, "三方passport登录成功");
            try {
                String loginJson = LoginUtils.buildLoginDataJson(loginResponse.getData());
                JTLoginActivity.startWithLoginResult(this, loginJson);
                finish();
            } catch (Exception e) {
                LogUtils2.logError(e);
            }
        } else if (2 == AppInfo.getInstance().getLoginPattern()) {
            if (loginResponse != null && loginResponse.getData() != null) {
                try {
                    String loginJson = LoginUtils.buildLoginDataJson(loginResponse.getData());
                    processLoginSuccess(loginResponse.getData().getSsoid(), loginResponse.getData().getTgc(),
                            loginResponse.getData().getTgcCookieExpireTime(), loginResponse.getData().getTgcCookieName(),
                            loginResponse.getData().getAccount(), loginResponse.getData().getFirstLoginType(), loginResponse.getData().getSsoIdExpireTime(), loginJson);
                } catch (Exception e) {
                    LogUtils2.logError(e);
                }
            }
        }
    }

    /**
     * Account from the last processLoginSuccess call; a null value is sent as an empty string in
     * the LoginResult.
     */
    public String account;

    /**
     * Saves the ticket and cookie name, then tries to renew the cookie; a failure there is logged
     * and does not stop the result from being built and delivered. An empty loginType is stored as
     * null in the LoginResult, but it is sent as given in the statistics event.
     */
    public final void processLoginSuccess(String ssoid, String ssotgc, int ssotgcCookie, String ssotgcCookieName, String account, String loginType, long expireTime, String entireJson) {
        LogUtils2.logInfo(VerifyAccountAndPhoneActivity.this, "VerifyAccountAndPhoneActivity   processLoginSuccess tgcCookieName: " + ssotgcCookieName);
        this.account = account;
        TgcManager.getInstance().saveTgc(ssotgc);
        SsoPreferences.getInstance().putString2("key_tgc_cookie", ssotgcCookieName);
        try {
            CookieHelper.getInstance().renewSsoidCookie(ssotgcCookie, ssotgcCookieName, ssotgc);
        } catch (Throwable e) {
            LogUtils2.logError(e);
        }
        try {
            Intent intent = new Intent();
            Gson gson = new Gson();
            LoginResult loginData = new LoginResult(ssoid, ServerConfigHolder.config.getAppId(), this.account == null ? "" : this.account,
                    TextUtils.isEmpty(loginType) ? null : loginType, expireTime, entireJson);
            String dataString = gson.toJson(loginData);

            Map<String, Object> commonParams = StatisticsHelper.getCommonParams();
            commonParams.put("loginType", loginType);
            StatisticsHelper.writeModelClick3(VerifyAccountAndPhoneActivity.this, "", "", commonParams);

            // When that check is true the result goes to loginWithResult; otherwise renewal
            // listeners are told, the JSON is returned under "login_result" with RESULT_OK, and
            // the screen closes.
            if (LoginUtils.isDxClientLoggedIn()) {
                loginWithResult(dataString);
            } else {
                SsoRenewalNotifier.getInstance().notifySsoidChanged(dataString);
                intent.putExtra("login_result", dataString);
                setResult(RESULT_OK, intent);
                finish();
            }
            // Called after finish so the fade animations replace the default close transition.
            overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
        } catch (Exception e) {
            LogUtils2.logError(e);
        }
    }

    /**
     * Request 10 returns the chosen country code, which is saved for next time and applied;
     * request 102 returns a web auth token, and only a non-empty one starts the third-party login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null) {
                String code = data.getStringExtra("country_code");
                SsoPreferences.getInstance().putString2("SSOCountryCode", code);
                phoneEdit.setCountryCode(code);
            }
        } else if (requestCode == 102 && data != null) {
            if (resultCode == RESULT_OK) {
                String sessionToken = data.getStringExtra("token");
                if (!TextUtils.isEmpty(sessionToken))
                    presenter.authThirdLogin(sessionToken, LogUtils2.getClientInfo(this));
            }
        }
    }

    /**
     * In pattern 2, leaving with system back also reports the session as expired; the on-screen
     * back button calls finish directly and sends no such report.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (2 == AppInfo.getInstance().getLoginPattern()) {
            SsoRenewalNotifier.getInstance().notifySessionExpired();
        }
    }

    /**
     * Opens the form in mode 0 with the given account prefilled.
     */
    public static void launchWithAccount(Activity context, String account) {
        Intent intent = new Intent(context, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_to", 0);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP sends the result to an existing instance through onNewIntent
     * instead of creating a new one, and handleIntent then finishes the login.
     */
    public static void launchWithLoginResult(Activity context, String loginResult) {
        Intent intent = new Intent(context, VerifyAccountAndPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", loginResult);
        context.startActivity(intent);
    }

    /**
     * A positive request code uses startActivityForResult so the caller gets the "login_result"
     * set by processLoginSuccess; zero or less starts the screen without a result.
     */
    public static void launchWithLoginResultForResult(Activity context, String loginResult, int enterRequestCode) {
        Intent intent = new Intent(context, VerifyAccountAndPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", loginResult);
        if (enterRequestCode > 0) {
            context.startActivityForResult(intent, enterRequestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * A zero offset is skipped; other values slide the root over 200 ms with deceleration,
     * negative values moving it up.
     */
    public final void translateLayout(int length) {
        if (length == 0) return;
        rootLayout.animate()
                .translationY(length)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Returns the root to its resting position with the same 200 ms animation, whatever offset was
     * used before.
     */
    public final void resetLayoutTranslation() {
        rootLayout.animate()
                .translationY(0)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
