/*
 * Drives a screen where the user types a code sent to a phone number, and reacts to the outcomes
 * of sending and checking that code. onCreate reads the phone number, country code, account and an
 * integer scene from the Intent, then either sends a code or resumes a 60-second resend countdown.
 * The resume uses a timestamp stored in SsoPreferences, so the countdown continues when the screen
 * is reopened. Each entered code goes to LoginPresenter2, which reports back through the
 * RegisterView callbacks. Those callbacks show dialogs or toasts, clear the input, restart the
 * countdown, or open the follow-up screen: second-factor auth, the login handoff, device trust or
 * password reset.
 */
package com.meituan.ssologin.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.NativeMoreAccount;
import com.meituan.ssologin.presenter.LoginPresenter2;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.StatisticsHelper;
import com.meituan.ssologin.utils.business.ForgetPasswordHelper;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.RegisterView;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;
import com.meituan.ssologin.view.widget.AuthCodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SmsCaptchaCodeActivity2 extends ThemedActivity implements RegisterView{
    /**
     * Intent extra keys that callers must use to pass this screen its phone number, account, scene
     * (read as an int, default 0) and country code.
     */
    public static String phoneNumberKey = "key_phone_number";
    public static String accountKey = "key_account";
    public static String fromKey = "key_from";
    public static String countryCodeKey = "intent_key_country_code";
    /**
     * Length of the resend countdown in seconds; both the countdown and the onCreate check for
     * whether a code is still fresh use it.
     */
    public static long countdownSeconds = 60;
    /**
     * SsoPreferences key holding the wall-clock millis of the last successful send. Writing 0 here
     * makes the next onCreate send a new code at once.
     */
    public static String sendCaptchaTimeKey = "sp_key_send_captcha_time";

    public TextView phoneText;
    public Button timerButton;
    public TextView feedbackButton;
    public TextView authFailButton;
    public AuthCodeView authCodeView;
    public TextView backButton;

    public String phoneNumber;
    public String countryCode;
    public String account;
    /**
     * Selects the flow: 2 starts assisted verification on open, 4 always sends on open and later
     * opens the device-trust screen, 0 logs in, and 1 to 4 verify the code.
     */
    public int scene;
    public DialogManager dialogHelper;
    public LoginPresenter2 captchaPresenter;
    public AuthFirstController authFactorHandler;
    public Disposable countdownDisposable;
    /**
     * Starting value of the countdown; onCreate lowers it when a recent send is found, and it is
     * set back to countdownSeconds once a countdown finishes.
     */
    public long remainingSeconds = countdownSeconds;
    /**
     * Flag last passed to setRegisterEnabled by the presenter; it is handed back to the presenter
     * with every login or verify call.
     */
    public boolean codeSent = false;

    /**
     * Must run after onCreate has filled countryCode, phoneNumber, scene and captchaPresenter,
     * because it reads all four. In scene 2 it also starts assisted verification right away.
     */
    public final void initViews() {
        authFailButton = findViewById(R.id.auth_fail);
        backButton = findViewById(R.id.mBackBtn);
        phoneText = findViewById(R.id.mPhoneText);
        timerButton = findViewById(R.id.mTimerText);
        feedbackButton = findViewById(R.id.mFeedbackBtn);
        authCodeView = findViewById(R.id.mAuthCodeView);
        phoneText.setText("正在发送验证码至 " + "+" + countryCode + "-" + phoneNumber);
        if (scene == 2) {
            authFailButton.setVisibility(View.VISIBLE);
            feedbackButton.setVisibility(View.GONE);
            captchaPresenter.startAssistVerify(account, true);
        } else {
            feedbackButton.setVisibility(View.VISIBLE);
            // The feedback button stays visible when no login config exists; it is hidden only
            // when a config is present and turns feedback off.
            if (LoginManager.getInstance().getLoginConfig() != null) {
                if(!LoginManager.getInstance().getLoginConfig().isFeedbackEnabled()){
                    feedbackButton.setVisibility(View.GONE);
                }
            }
            authFailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called last in onCreate, after initViews has looked up the views these listeners are
     * attached to. Feedback and auth-fail share one help menu, and the timer button opens the
     * resend menu instead of sending directly.
     */
    public final void bindListeners() {
        this.feedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SmsCaptchaCodeActivity2.this.showHelpOptions();
            }
        });
        this.authFailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SmsCaptchaCodeActivity2.this.showHelpOptions();
            }
        });
        // Fires when the code view reports a complete input, so each finished code is submitted at
        // once without a confirm button.
        this.authCodeView.setOnCodeInputDown(new AuthCodeView.OnCodeInputListener() {
            public void onCodeInput(String input) {
                SmsCaptchaCodeActivity2.this.submitImageCode(input);
            }
        });
        this.timerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SmsCaptchaCodeActivity2.this.showSendCodeWayDialog();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_captcha);
        // Missing extras give null strings, and a missing scene gives 0, which submitImageCode
        // treats as the login flow.
        phoneNumber = getIntent().getStringExtra(phoneNumberKey);
        countryCode = getIntent().getStringExtra(countryCodeKey);
        account = getIntent().getStringExtra(accountKey);
        scene = getIntent().getIntExtra(fromKey, 0);
        // The helpers are built before initViews because initViews may call
        // captchaPresenter.startAssistVerify in scene 2.
        dialogHelper = new DialogManager(this);
        captchaPresenter = new LoginPresenter2(this, scene);
        authFactorHandler = new AuthFirstController(this);
        initViews();

        // Scene 4 sends a fresh code on every open and never reads the stored send time;
        // setRegisterEnabled also skips saving it for this scene.
        if (scene == 4) {
            captchaPresenter.sendSmsCode(this, phoneNumber, countryCode, LogUtils2.getFingerprint(this));
        } else {
            // Whole seconds since the last recorded send, floored at 0 so a stored time later than
            // the clock cannot give a negative value. A missing key reads as 0, giving a huge
            // value that forces a send.
            long elapsedSeconds = Math.max(0, (System.currentTimeMillis() - SsoPreferences.getInstance().getLong(sendCaptchaTimeKey, 0l)) / 1000);
            // Example: a code sent 25 s ago gives elapsedSeconds 25, so nothing is sent and
            // remainingSeconds becomes 35. After 60 s or more, a new code is sent by phone or by
            // account.
            if (elapsedSeconds >= countdownSeconds) {
                if (LoginManager.getInstance().isPhoneLogin()) {
                    captchaPresenter.sendSmsCode(this, phoneNumber, countryCode, LogUtils2.getFingerprint(this));
                } else {
                    // The account flow sends the joined "countryCode-phoneNumber" string together
                    // with the account, whereas the phone flow passes the two parts separately.
                    captchaPresenter.sendSmsCodeForAccount(this, countryCode + "-" + phoneNumber, account, LogUtils2.getFingerprint(this));
                }
            } else {
                remainingSeconds = countdownSeconds - elapsedSeconds;
                startCountdown();
            }
        }

        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so no further tick touches timerButton after the screen is
        // gone.
        dialogHelper.dismissDialogs();
        Disposable disposable = this.countdownDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

    }

    /**
     * Disables the button and disposes any earlier countdown before subscribing, so two intervals
     * never write to the button at once. Ticks run on the computation scheduler and are handled on
     * the main thread.
     */
    public final void startCountdown() {
        disableTimerButton();
        if (this.countdownDisposable != null) {
            this.countdownDisposable.dispose();
        }
        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            public void accept(Long seconds) throws Exception {
                // The interval emits 0, 1, 2, ... With remainingSeconds 60, tick 0 shows 60 and
                // tick 59 shows 1; tick 60 equals remainingSeconds and takes the reset branch.
                if (seconds != SmsCaptchaCodeActivity2.this.remainingSeconds) {
                    SmsCaptchaCodeActivity2.this.timerButton.setText(SmsCaptchaCodeActivity2.this.remainingSeconds - seconds + " 秒后重新获取");
                } else {
                    SmsCaptchaCodeActivity2.this.resetTimerButton();
                    // Restoring the full length here makes a shortened countdown resumed in
                    // onCreate last only once; later sends count down from 60.
                    SmsCaptchaCodeActivity2.this.remainingSeconds = countdownSeconds;
                    if (SmsCaptchaCodeActivity2.this.countdownDisposable != null) {
                        SmsCaptchaCodeActivity2.this.countdownDisposable.dispose();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError(throwable);
            }
        }, new Action() {
            public void run() throws Exception {
            }
        }, new Consumer<Disposable>() {
            // The onSubscribe callback stores the Disposable before the first tick arrives, so the
            // final tick and onDestroy can stop this very subscription.
            public void accept(Disposable disposable) throws Exception {
                SmsCaptchaCodeActivity2.this.countdownDisposable = disposable;
            }
        });
    }
    public final void disableTimerButton() {
        timerButton.setEnabled(false);
    }
    public final void resetTimerButton() {
        timerButton.setText(getString(R.string.re_get));
        timerButton.setEnabled(true);
    }
    /**
     * Bottom sheet with two choices: index 0 resends a text message and index 1 asks to confirm a
     * voice call. The sheet is dismissed before either action runs.
     */
    public final void showSendCodeWayDialog() {
        StatisticsHelper.writeModelClick3(this, "", "", null);
        List<String> items = new ArrayList();
        items.add(getString(R.string.re_get_sms_code));
        items.add(getString(R.string.answer_voice_get_sms_code));
        this.dialogHelper.showTitledBottomSheet(getString(R.string.get_sms_code_way), items, new DialogManager.ItemClickListener() {
            public void onItemClick(int position) {
                SmsCaptchaCodeActivity2.this.dialogHelper.dismissDialogs();
                if (position == 0) {
                    StatisticsHelper.writeModelClick3(this, "", "", null);
                    // The old input is cleared before requesting a new code, so digits meant for
                    // the earlier code are not resubmitted.
                    SmsCaptchaCodeActivity2.this.authCodeView.clear();
                    SmsCaptchaCodeActivity2.this.captchaPresenter.sendSmsCode(SmsCaptchaCodeActivity2.this, SmsCaptchaCodeActivity2.this.phoneNumber, SmsCaptchaCodeActivity2.this.countryCode, LogUtils2.getFingerprint(SmsCaptchaCodeActivity2.this));
                } else if (position == 1) {
                    StatisticsHelper.writeModelClick3(this, "", "", null);
                    SmsCaptchaCodeActivity2.this.showVoiceCodeDialog();
                }

            }
        });
    }
    /**
     * The voice code is requested only on the positive button; the negative button closes the
     * dialog and does nothing else.
     */
    public final void showVoiceCodeDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.sso_common_alert_dialog_style);
        builder.setTitle(R.string.voice_code);
        builder.setMessage(R.string.get_sms_code_warning);
        builder.setPositiveButton(R.string.ok_answer_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                captchaPresenter.sendVoiceCode(SmsCaptchaCodeActivity2.this.phoneNumber, SmsCaptchaCodeActivity2.this.countryCode, 0, null, LogUtils2.getFingerprint(SmsCaptchaCodeActivity2.this));
                authCodeView.clear();
            }
        });
        builder.setNegativeButton(R.string.cancel_answer_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    /**
     * If the presenter allows assisted help, a menu shows "assist help" first and then one entry
     * per configured help link. Otherwise the generic help dialog from SsoUtils is shown.
     */
    public final void showHelpOptions() {
        if(captchaPresenter.isAssistHelpEnabled()){
            List<CharSequence> items = new ArrayList<>();
            final List<String> answers = new ArrayList<>();
            items.add(new SpannableStringBuilder("    " + getString(R.string.assist_help)));
            final Map<String, String> map = LoginManager.getInstance().getLoginConfig().getHelpLinks();
            if(map != null && map.size() > 0){
                // Titles and URLs are added in the same pass over the map, so answers.get(i) is
                // the URL for menu row i + 1.
                for(Map.Entry<String, String> item:map.entrySet()){
                    items.add(new SpannableStringBuilder("    " + item.getKey()));
                    answers.add(item.getValue());
                }
            }
            dialogHelper.showSpannableBottomSheet(items, new DialogManager.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    dialogHelper.dismissDialogs();
                    // Row 0 restarts assisted verification with false, unlike the automatic start
                    // in initViews which passes true. Row n opens the URL at answers index n - 1.
                    if(position == 0){
                        captchaPresenter.startAssistVerify(account, false);
                    }else{
                        LogUtils2.openUrl(SmsCaptchaCodeActivity2.this, answers.get(position - 1));
                    }
                }
            });
        }else{
            SsoUtils.showHelpDialog(this, dialogHelper);
        }
    }

    @Override
    public void setRegisterEnabled(boolean isSendingCaptcha) {
        this.codeSent = isSendingCaptcha;
        if (isSendingCaptcha) {
            LogUtils2.log(this, "");
            this.phoneText.setText("" + this.countryCode + "-" + this.phoneNumber + "");
        } else {
            LogUtils2.log(this, "发送短信验证码成功");
            this.phoneText.setText("验证码已发送至 +" + this.countryCode + "-" + this.phoneNumber);
        }

        if (scene != 4) {
            SsoPreferences.getInstance().putLong2(sendCaptchaTimeKey, System.currentTimeMillis());
        }
        startCountdown();
    }

    @Override
    public void onRegisterSuccess(LoginResponse data) {
        NativeMoreAccount nativeMoreAccount = data.getData().getNativeMoreAccount();
        if (nativeMoreAccount != null) {
            LogUtils2.log(this, nativeMoreAccount.toString());
            SelectAccountActivity.startSelectAccount(this, nativeMoreAccount.getMobile(), nativeMoreAccount.getInterCode(), nativeMoreAccount.getMoreAccountTicket());
        }
    }
    @Override
    public void showRegisterNotice(String notice) {
        LogUtils2.log(this, "" + notice + "}");
        if (!TextUtils.isEmpty(notice)) {
            Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
        }

        authCodeView.clear();
    }

    @Override
    public void showImageCaptchaForVerify() {
        ImageCaptchaDialogFragment imgDialogFragment;
        if (scene != 1 && scene != 3) {
            imgDialogFragment = ImageCaptchaDialogFragment.newLoginInstance(account);
        } else {
            imgDialogFragment = ImageCaptchaDialogFragment.newInstance(account, ImageCaptchaDialogFragment.FORM_RIP);
        }

        imgDialogFragment.setListener(new DialogManager.ConfirmListener() {
            public void onConfirm() {
                SmsCaptchaCodeActivity2.this.captchaPresenter.verifySmsCode(SmsCaptchaCodeActivity2.this, SmsCaptchaCodeActivity2.this.codeSent, SmsCaptchaCodeActivity2.this.account, SmsCaptchaCodeActivity2.this.countryCode + "-" + SmsCaptchaCodeActivity2.this.phoneNumber, SmsCaptchaCodeActivity2.this.authCodeView.getAuthCode(), LogUtils2.getFingerprint(SmsCaptchaCodeActivity2.this));
            }

            public void onCancel() {
            }
        });
        // commitAllowingStateLoss lets the dialog be added even when the callback arrives after
        // the activity state has been saved, where a plain commit would throw.
        getFragmentManager().beginTransaction().add(imgDialogFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void showRegisterForm() {
        LogUtils2.log(this, "发送短信验证码需要校验图形验证码");
        resetTimerButton();
        ImageCaptchaDialogFragment imgDialogFragment;
        if (scene != 1 && scene != 3) {
            imgDialogFragment = ImageCaptchaDialogFragment.newLoginInstance(account);
        } else {
            imgDialogFragment = ImageCaptchaDialogFragment.newInstance(account, ImageCaptchaDialogFragment.FORM_RIP);
        }

        imgDialogFragment.setListener(new DialogManager.ConfirmListener() {
            public void onConfirm() {
                SmsCaptchaCodeActivity2.this.captchaPresenter.sendSmsCode(SmsCaptchaCodeActivity2.this, SmsCaptchaCodeActivity2.this.phoneNumber, SmsCaptchaCodeActivity2.this.countryCode, LogUtils2.getFingerprint(SmsCaptchaCodeActivity2.this));
            }

            public void onCancel() {
            }
        });
        getFragmentManager().beginTransaction().add(imgDialogFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void showRegisterMessage(String requestCode, String message) {
        LogUtils2.log(this, "onNeedSliderCheck requestCode : " + requestCode);
        Toast.makeText(this, message, Toast.LENGTH_SHORT);

        try {
            YodaConfirm.getInstance(this, new YodaResponseListener() {
                public void onCancel(String requestCode) {
                    LogUtils2.log(SmsCaptchaCodeActivity2.this, "onNeedSliderCheck onCancel requestCode : " + requestCode);
                    SmsCaptchaCodeActivity2.this.resetTimerButton();
                }

                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    LogUtils2.log(SmsCaptchaCodeActivity2.this, "onNeedSliderCheck onError requestCode : " + requestCode);
                    SmsCaptchaCodeActivity2.this.resetTimerButton();
                }

                public void onYodaResponse(String requestCode, String responseCode) {
                    LogUtils2.log(SmsCaptchaCodeActivity2.this, "onNeedSliderCheck onYodaResponse requestCode : " + requestCode);
                    SmsCaptchaCodeActivity2.this.captchaPresenter.sendSmsCode(SmsCaptchaCodeActivity2.this, SmsCaptchaCodeActivity2.this.phoneNumber, SmsCaptchaCodeActivity2.this.countryCode, LogUtils2.getFingerprint(SmsCaptchaCodeActivity2.this));
                }
            }).startConfirm(requestCode);
        } catch (Exception e) {
            LogUtils2.logError(e);
        }

    }

    @Override
    public void showRegisterError(String message) {
        // Confirming opens the forgot-password flow for the current account with mode 2.
        // Cancelling only closes the dialog.
        this.dialogHelper.showOptionalDialog(message, new DialogManager.ConfirmListener() {
            public void onConfirm() {
                ForgetPasswordHelper.openForgetPassword(SmsCaptchaCodeActivity2.this, SmsCaptchaCodeActivity2.this.account, 2, null);
            }

            public void onCancel() {
            }
        }, "", "");
    }

    @Override
    public void showAccountError(String errorItem) {
        CommonWebViewActivity.launchWithBaseUrl(this, errorItem);
    }

    @Override
    public void showPasswordError(String errorItem) {
        CommonWebViewActivity.launchForResult101(this, errorItem);
    }

    @Override
    public void showRegisterFailure(int errorCode, String rigisterErrorMsg) {
        Toast.makeText(this, rigisterErrorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRegisterEmailError(String notice) {
        LogUtils2.log(this, "" + notice + "}");
        if (!TextUtils.isEmpty(notice)) {
            Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
        }
        phoneText.setText("验证码发送失败");
        resetTimerButton();
    }

    @Override
    public void onRegisterVerified(LoginResponse data) {
        LogUtils2.log(SmsCaptchaCodeActivity2.this, "needAuthLogin " + "登录流程走完，但是需要二次认证");
        SsoPreferences.getInstance().putLong2(this.sendCaptchaTimeKey, 0L);
        this.authCodeView.clear();
        List<String> authWay = data.getData().getAuthWay();
        List<AuthFactor> authFactorList = data.getData().getFactorList();
        this.account = data.getData().getAccount();
        String email = data.getData().getPersonalEmail();

        // The auth-center handler is used only when a login config exists, it enables the auth
        // center and there is at least one factor. All other cases open AuthActivity with the auth
        // ways and factors.
        if (LoginManager.getInstance().getLoginConfig() != null && LoginManager.getInstance().getLoginConfig().isAuthCenterEnabled() && authFactorList != null && authFactorList.size() > 0) {
                //判断是否走到认证中心
                showProgress();
                this.authFactorHandler.handleAuthFactors(email, this.countryCode, this.phoneNumber, account, authFactorList);
        } else {
                LogUtils2.log(SmsCaptchaCodeActivity2.this, "needAuthLogin " + "email:" + email + " account:" + account);
                // The lists are cast to ArrayList because startAuth takes that type. A list of
                // another List type would throw ClassCastException here.
                AuthActivity.startAuth(this, email, account, (ArrayList)authWay, this.phoneNumber, this.countryCode, (ArrayList)authFactorList);
        }

    }

    @Override
    public void onRegisterAuthRequired(String partAccount, List<String> authWay, List<AuthFactor> authFactorList) {
        LogUtils2.log(this, "needAuthLogin " + "登录流程走完，但是需要二次认证");
        SsoPreferences.getInstance().putLong2(sendCaptchaTimeKey, 0l);
        Map states = StatisticsHelper.getCommonParams();
        states.put("loginType","phone");
        StatisticsHelper.writePageView3(this, "", states);
        authCodeView.clear();
        if (LoginManager.getInstance().getLoginConfig() != null && LoginManager.getInstance().getLoginConfig().isAuthCenterEnabled() && authFactorList != null && authFactorList.size() > 0) {
                showProgress();
                authFactorHandler.handleAuthFactors(partAccount, this.countryCode, this.phoneNumber, this.account, authFactorList);
        } else {
            AuthActivity.startAuth(this, partAccount, this.account, (ArrayList) authWay, this.phoneNumber, this.countryCode, (ArrayList) authFactorList);
        }
    }

    @Override
    public void showNotice(String notice) {
        // Reports 0 for "LoginSmsCode", while onLoginResult reports 1 for the same key, giving a
        // failure/success pair.
        SsoCatReporter.reportValue("LoginSmsCode", 0.0f);
        LogUtils2.log(this, "" + notice);
        if (!TextUtils.isEmpty(notice)) {
            Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clear();
    }

    /**
     * Receives the full code typed into authCodeView. Scene 0 logs in, by phone or by account
     * depending on LoginManager. Scenes 1 to 4 verify the code. Any other scene value does
     * nothing.
     */
    public final void submitImageCode(String imageCode) {
        switch (scene) {
            case 0:
                if (LoginManager.getInstance().isPhoneLogin()) {
                    captchaPresenter.loginByPhoneSmsCode(countryCode, phoneNumber, imageCode, codeSent, LogUtils2.getFingerprint(this));
                } else {
                    // The account login passes the number as "countryCode-phoneNumber", in the
                    // same joined format used for sending by account.
                    captchaPresenter.loginBySmsCode(this, account, countryCode + "-" + phoneNumber, imageCode, codeSent, LogUtils2.getFingerprint(this));
                }

                return;
            case 1:
            case 2:
            case 3:
            case 4:
                captchaPresenter.verifySmsCode(this, codeSent, account, countryCode + "-" + phoneNumber, imageCode, LogUtils2.getFingerprint(this));
                return;
        }
    }

    @Override
    public void onLoginResult(LoginResponse data) {
        SsoCatReporter.reportValue("LoginSmsCode", 1f);
        StatisticsHelper.writeModelClick3(this, "", "", StatisticsHelper.getCommonParams());
        LogUtils2.log(this, "");
        // The stored send time is reset to 0 after success, so the next visit sends a new code
        // instead of resuming a countdown.
        SsoPreferences.getInstance().putLong2(sendCaptchaTimeKey, 0l);
        authCodeView.clear();
        LogUtils2.hideKeyboard(this);

        try {
            // Scene 4 opens the device-trust success screen and leaves this one open, while other
            // scenes hand the login data on and finish. If building the JSON throws, the error is
            // logged and no screen change happens.
            String dataJson = LoginUtils.buildLoginDataJson(data.getData());
            if (scene == 4) {
                DeviceTrustSuccessActivity.start(this, dataJson);
            } else {
                LoginUtils.startLoginActivity(this, dataJson);
                finish();
            }
        } catch (Exception e) {
            LogUtils2.logError(e);
        }
    }

    @Override
    public void needDegraded() {
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        // Shows the degraded notice and then opens the degraded login screen; this screen is not
        // finished here.
        JTLoginActivity.startDegraded(this);
    }

    @Override
    public void showWarning(@NonNull String warning) {
        LogUtils2.log(this, "" + warning);
        SpannableString spannableString = new SpannableString(warning);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, warning.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spannableString);
        builder.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SmsCaptchaCodeActivity2.this.authCodeView.clear();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                SmsCaptchaCodeActivity2.this.authCodeView.clear();
            }
        });
        builder.show();
    }

    @Override
    public void showProgress() {
        this.dialogHelper.showProgress("");
    }

    @Override
    public void hideProgress() {
        this.dialogHelper.dismissProgress();
        this.authCodeView.postDelayed(new Runnable() {
            public void run() {
                try {
                    authCodeView.requestInitialFocus();
                } catch (Exception e) {
                }

            }
        }, 500l);
    }

    @Override
    public void showInfo(@NonNull String infoMsg) {
        LogUtils2.log(this, "图形验证码页面  账号已被锁定 " + infoMsg);
        SpannableString spannableString = new SpannableString(infoMsg);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, infoMsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spannableString);
        builder.setPositiveButton(this.getString(R.string.call_6000), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogUtils2.callPhone(SmsCaptchaCodeActivity2.this, "tel:5550100");
            }
        });
        builder.setNegativeButton(this.getString(R.string.sso_ignore), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                SmsCaptchaCodeActivity2.this.authCodeView.clear();
            }
        });
        builder.show();
    }

    @Override
    public void onRegisterCancel() {
        LogUtils2.log(this, "跳转到重置密码");
        authCodeView.clear();
        LogUtils2.hideKeyboard(this);
        Intent intent = new Intent(this,ResetPasswordActivity.class);
        intent.putExtra("intent_key_account",account);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            LogUtils2.log(this, "同事辅助验证成功");
            captchaPresenter.loginAfterAssistVerify(account, LogUtils2.getFingerprint(this));
        }
    }

}
