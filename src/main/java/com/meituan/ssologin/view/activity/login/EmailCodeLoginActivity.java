/*
 * Runs the screen where a user logs in with a verification code sent to their email. On start it
 * compares a stored send time with the clock and then either asks the presenter for a new code or
 * resumes the resend countdown. The presenter reports back through the EmailCodeView callbacks
 * here. A successful send stores the serial number that every later verify call needs, and records
 * the send time. Verification then leads to the login activity, multi-factor authentication,
 * account selection or degraded login. The fields shared across these steps are serialNumber,
 * remainingSeconds, timerDisposable and the stored send time.
 */
package com.meituan.ssologin.view.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.NativeEmailSendCodeResponse;
import com.meituan.ssologin.entity.response.NativeMoreAccount;
import com.meituan.ssologin.presenter.AssistedLoginPresenter2;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.StatisticsHelper;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.view.activity.AuthActivity;
import com.meituan.ssologin.view.activity.AuthFirstController;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.SelectAccountActivity;
import com.meituan.ssologin.view.activity.ThemedActivity;
import com.meituan.ssologin.view.api.EmailCodeView;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;
import com.meituan.ssologin.view.widget.EmailAuthCodeView;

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

/**
 * Description 邮箱验证码登录
 */
public class EmailCodeLoginActivity extends ThemedActivity implements EmailCodeView {

    /**
     * Minimum gap between two code sends, in seconds; it also sets the starting value of each
     * fresh countdown.
     */
    public static long resendIntervalSeconds = 60;
    public static String emailExtraKey = "key_email";
    public static String fromExtraKey = "key_from";
    public static String countryCodeExtraKey = "intent_key_country_code";
    /**
     * Preference key holding the wall-clock milliseconds of the last successful send; it is
     * written as 0 after a login result or a second-factor result so the next open sends a code at
     * once.
     */
    public static String captchaTimeSpKey = "sp_key_send_email_login_captcha_time";
    public String email;

    public DialogManager loadingHelper;
    public Button resendButton;
    public TextView phoneText;
    public TextView loginTitleText;
    public TextView authFailText;
    public TextView backButton;
    public TextView feedbackButton;

    public EmailAuthCodeView authCodeView;

    public AuthFirstController multiFactorHelper;

    /**
     * Serial number from the latest send response; verification cannot start while it is empty.
     */
    public String serialNumber;

    /**
     * Seconds the current countdown runs; onCreate shortens it when resuming a countdown and the
     * final tick resets it to the full interval.
     */
    public long remainingSeconds = resendIntervalSeconds;

    public Disposable timerDisposable;

    public AssistedLoginPresenter2 presenter;

    /**
     * Only the email extra is put on the intent; onCreate reads that same key back.
     */
    public static void launch(Activity activity, String email) {
        Intent intent = new Intent(activity, EmailCodeLoginActivity.class);
        intent.putExtra(emailExtraKey, email);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_captcha);
        // Reads the address given to launch; the view setup below uses it for the status text.
        email = getIntent().getStringExtra(emailExtraKey);
        LogUtils2.log(this, "onCreate mEmail : " + email);
        loadingHelper = new DialogManager(this);
        presenter = new AssistedLoginPresenter2(this);
        multiFactorHelper = new AuthFirstController(this);
        // Views must exist before the countdown or a send callback touches resendButton and
        // phoneText.
        initViews();
        long def = 0;
        long last = SsoPreferences.getInstance().getLong(captchaTimeSpKey, def);
        long now = System.currentTimeMillis();
        // Elapsed seconds since the last send, floored at 0 so a clock set backwards counts as 0
        // seconds. A stored 0 gives a huge value, so a code is sent. If the last send was 25 s
        // ago, freeze is 25 and the countdown resumes with 35 s left.
        long freeze = Math.max(def, (now - last) / 1000);
        if (freeze >= resendIntervalSeconds) {
            // The countdown starts only once onEmailCodeSent reports success, not here.
            presenter.sendEmailCaptcha(this, email);
        } else {
            remainingSeconds = resendIntervalSeconds - freeze;
            startResendCountdown();
        }
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the timer stops ticks that would otherwise keep updating resendButton after
        // the screen is destroyed.
        loadingHelper.dismissDialogs();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * 启动重新获取验证码的倒计时
     */
    public final void startResendCountdown() {
        // Only the enabled state changes here; the first tick, which fires at once, supplies the
        // countdown text.
        disableResendButton();
        // Disposing the earlier subscription keeps two timers from writing to the button at the
        // same time.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Ticks start at 0 with no delay, once per second, on a background scheduler, and are
        // delivered on the main thread so the button can be changed.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        // With remainingSeconds 35, ticks 0 to 34 show 35 down to 1, and tick 35
                        // takes the else branch and re-enables the button.
                        if (num.longValue() != remainingSeconds) {
                            String tip = remainingSeconds - num + " 秒后重新获取";
                            resendButton.setText(tip);
                        } else {
                            enableResendButton();
                            // Resetting here means the next countdown, started after a send, runs
                            // the full interval.
                            remainingSeconds = resendIntervalSeconds;
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils2.logError(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The disposable is captured on subscribe so both the final tick and
                        // onDestroy can stop the timer; a second countdown disposes the earlier
                        // one before replacing this reference.
                        timerDisposable = disposable;
                    }
                });
    }

    public final void bindListeners() {
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedback();
            }
        });

        authFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedback();
            }
        });

        // Called once the code is entered; the check below stops a verify call going out before a
        // send has supplied a serial number.
        authCodeView.setOnCodeInputDown(new EmailAuthCodeView.CodeInputListener() {
            @Override
            public void onCodeInput(String code) {
                LogUtils2.log(EmailCodeLoginActivity.this, "intpuDone serialNumber : " + serialNumber);
                if (TextUtils.isEmpty(serialNumber)) {
                    String msg = "验证码已过期，请重新获取。";
                    Toast.makeText(EmailCodeLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.verifyLoginEmailCaptcha(EmailCodeLoginActivity.this, email, serialNumber, code);
            }
        });

        // Clears any partly typed code and requests a new one; the button stays in whatever state
        // it is in until the send callback starts a new countdown.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCodeView.clearCode();
                presenter.sendEmailCaptcha(EmailCodeLoginActivity.this, email);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void openFeedback() {
        SsoUtils.showFeedback(this, loadingHelper);
    }

    public final void disableResendButton() {
        resendButton.setEnabled(false);
    }

    public final void enableResendButton() {
        // Restores the resend label, replacing the countdown text left by the last tick.
        resendButton.setText(getString(R.string.re_get));
        resendButton.setEnabled(true);
    }

    public final void initViews() {
        authFailText = (TextView) findViewById(R.id.auth_fail);
        authFailText.setText(getString(R.string.unable_auth) + "?");
        backButton = (TextView) findViewById(R.id.mBackBtn);
        phoneText = (TextView) findViewById(R.id.mPhoneText);
        // The view with id mTimerText serves both as the countdown display and as the resend
        // button.
        resendButton = (Button) findViewById(R.id.mTimerText);
        feedbackButton = (TextView) findViewById(R.id.mFeedbackBtn);
        feedbackButton.setText(getString(R.string.feed_back));
        authCodeView = (EmailAuthCodeView) findViewById(R.id.mAuthCodeView);
        loginTitleText = (TextView) findViewById(R.id.mLoginTitle);
        loginTitleText.setText("输入邮箱验证码");
        // This text is replaced on a send result, by a success message or a failure message.
        phoneText.setText("正在发送验证码至" + email);

        feedbackButton.setVisibility(View.VISIBLE);
        // The feedback entry stays visible unless login configuration is present and its isFeedbackEnabled() check
        // is false.
        if (LoginManager.getInstance().getLoginConfig() != null && !LoginManager.getInstance().getLoginConfig().isFeedbackEnabled()) {
            feedbackButton.setVisibility(View.GONE);
        }
        // 默认隐藏 auth_fail
        authFailText.setVisibility(View.GONE);
    }

    @Override
    public void showLoginFailure(int code, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        loadingHelper.showProgress(getString(R.string.pls_wait));
    }

    /**
     * Focus is moved back to the first code cell 500 ms after the loading dialog closes, so typing
     * can resume; failures from focusing are not passed on.
     */
    @Override
    public void hideProgress() {
        loadingHelper.dismissProgress();
        authCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    authCodeView.focusFirstItem();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    public void showEmailError(String errorMsg) {
        LogUtils2.log(this, "发送短信验证码失败 失败原因{" + errorMsg + "}");
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
        // The resend button is enabled so the user can retry right away.
        phoneText.setText("验证码发送失败");
        enableResendButton();
    }

    @Override
    public void showAccountError(String url) {
        CommonWebViewActivity.launchWithBaseUrl(this, url);
    }

    @Override
    public void showPasswordError(String passwordUrl) {
        CommonWebViewActivity.launchForResult101(this, passwordUrl);
    }

    /**
     * Shown when verification fails with a message; clearing the code lets the user type it again
     * from the start.
     */
    @Override
    public void showNotice(String msg) {
        LogUtils2.log(this, "短信验证码登录失败" + msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clearCode();
    }

    /**
     * The code is cleared both when the button is pressed and on any other dismissal, so a
     * rejected code never stays in the cells.
     */
    @Override
    public void showWarning(@NonNull String warning) {
        LogUtils2.log(this, "输入图形验证码获得警告 " + warning);
        SpannableString span = new SpannableString(warning);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, warning.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(EmailCodeLoginActivity.this);
        builder.setMessage(span);
        builder.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                authCodeView.clearCode();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                authCodeView.clearCode();
            }
        });
        builder.show();
    }

    /**
     * An informational dialog with a call button; its dismiss listener clears the entered code
     * whichever way it closes.
     */
    @Override
    public void showInfo(@NonNull String info) {
        LogUtils2.log(this, "图形验证码页面  账号已被锁定 " + info);
        SpannableString span = new SpannableString(info);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(EmailCodeLoginActivity.this);
        builder.setMessage(span);
        builder.setPositiveButton(getString(R.string.tel_to_6000), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogUtils2.callPhone(EmailCodeLoginActivity.this, "tel:5550100");
            }
        });
        builder.setNegativeButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                authCodeView.clearCode();
            }
        });
        builder.show();
    }

    /**
     * Resets the stored send time so the next visit to this screen sends a new code at once.
     */
    @Override
    public void onLoginResult(LoginResponse loginResponse) {
        LogUtils2.log(this, "邮箱验证码登录成功");
        SsoPreferences.getInstance().putLong2(captchaTimeSpKey, 0L);
        authCodeView.clearCode();
        LogUtils2.hideKeyboard(this);
        // The login data is turned into JSON and handed to the next login activity; the screen
        // finishes only if both steps succeed and stays open when an exception is logged.
        try {
            String loginDataJson = LoginUtils.buildLoginDataJson(loginResponse.getData());
            LoginUtils.startLoginActivity(this, loginDataJson);
            finish();
        } catch (Exception e) {
            LogUtils2.logError(e);
        }
    }

    /**
     * Called when sending needs an image captcha first. Confirming the captcha dialog repeats the
     * send, and cancelling does nothing.
     */
    @Override
    public void showWarningCaptcha() {
        LogUtils2.log(this, "发送邮箱验证码需要校验图形验证码");
        enableResendButton();
        ImageCaptchaDialogFragment dialogFragment = ImageCaptchaDialogFragment.newLoginInstance(email);
        dialogFragment.setListener(new DialogManager.ConfirmListener() {
            public void onCancel() {

            }

            public void onConfirm() {
                presenter.sendEmailCaptcha(EmailCodeLoginActivity.this, email);
            }
        });
        getFragmentManager().beginTransaction().add(dialogFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    /**
     * The same captcha dialog, but confirming it retries verification with the current serial
     * number and the code in the input view.
     */
    @Override
    public void showEmailCodeInput() {
        ImageCaptchaDialogFragment dialogFragment = ImageCaptchaDialogFragment.newLoginInstance(email);
        dialogFragment.setListener(new DialogManager.ConfirmListener() {
            public void onCancel() {

            }

            public void onConfirm() {
                presenter.verifyLoginEmailCaptcha(EmailCodeLoginActivity.this, email, serialNumber, authCodeView.getAuthCode());
            }
        });
        getFragmentManager().beginTransaction().add(dialogFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void needDegraded() {
        Toast.makeText(this, getString(R.string.degraded_info), Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegraded(this);
    }

    /**
     * Login passed the email step but needs a second factor; a click event tagged with loginType
     * email is recorded, and the stored send time is reset as on a full login.
     */
    @Override
    public void onEmailVerified(LoginResponse response) {
        LogUtils2.log(this, "登录流程走完，但是需要二次认证");
        Map<String, Object> dataMap = StatisticsHelper.getCommonParams();
        dataMap.put("loginType", "email");
        StatisticsHelper.writeClick(this, "b_oa_mwwxant7_mc", dataMap);
        SsoPreferences.getInstance().putLong2(captchaTimeSpKey, 0L);
        authCodeView.clearCode();
        // Channels, factors and account details all come from the response data, which is read
        // without null checks.
        List<String> authChannel = response.getData().getAuthWay();
        List<AuthFactor> authFactors = response.getData().getFactorList();
        String mobile = response.getData().getMobile();
        String dxId = response.getData().getAccount();
        String interCode = response.getData().getInterCode();
        // The in-app factor handling is used only when login configuration allows it via isAuthCenterEnabled() and
        // at least one factor was returned; otherwise the separate auth screen is opened with the
        // channel and factor lists.
        if (LoginManager.getInstance().getLoginConfig() != null && LoginManager.getInstance().getLoginConfig().isAuthCenterEnabled() && authFactors != null && authFactors.size() > 0) {
            showProgress();
            multiFactorHelper.handleAuthFactors(email, interCode, mobile, dxId, authFactors);
        } else {
            AuthActivity.startAuth(this, email, dxId, (ArrayList) authChannel, mobile, interCode, (ArrayList) authFactors);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The privacy helper calls bracket the base handling and the assisted-login check.
        PrivacyAopHelper.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by launchForResult101 in showPasswordError; only a
        // successful result continues with assisted login.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            LogUtils2.log(this, "同事辅助验证成功");
            presenter.loginAssisted(email, LogUtils2.getClientInfo(this));
        }
        PrivacyAopHelper.afterActivityResult();
    }

    /**
     * Acts only when the response carries several accounts; the mobile, country code, ticket and
     * email are passed on to the account selection screen.
     */
    @Override
    public void onEmailLoginSuccess(LoginResponse loginResponse) {
        NativeMoreAccount moreAccount = loginResponse.getData().getNativeMoreAccount();
        if (moreAccount != null) {
            LogUtils2.log(this, moreAccount.toString());
            SelectAccountActivity.startSelectAccountWithEmail(this, moreAccount.getMobile(), moreAccount.getInterCode(), moreAccount.getMoreAccountTicket(), moreAccount.getEmail());
        }
    }

    @Override
    public void onEmailCodeSent(NativeEmailSendCodeResponse response) {
        LogUtils2.log(this, "发送邮箱验证码成功");
        // This serial number must travel with every later verify call; without it the input
        // listener shows an expiry toast and stops.
        serialNumber = response.getData().getSerialNumber();
        String message = "验证码已发送至 " + email;
        phoneText.setText(message);
        // Saving the send time lets a reopened screen resume the remaining countdown instead of
        // sending again within the interval.
        SsoPreferences.getInstance().putLong2(captchaTimeSpKey, System.currentTimeMillis());
        startResendCountdown();
    }

    /**
     * Lifecycle overrides that only call through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
