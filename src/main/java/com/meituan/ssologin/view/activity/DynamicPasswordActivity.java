/*
 * Shows a one-time code entry screen for an account and sends the finished code to
 * AssistedLoginPresenter, which reports back through the LoginFlowView callbacks. onCreate reads
 * the account and an integer mode from the Intent, then builds the dialog manager and presenter.
 * It runs initViews before bindListeners, since the listeners use the view fields that initViews
 * assigns. The mode decides which help controls appear, whether a finished code is sent, and where
 * a successful login goes next. Help options either re-run the colleague-assist check or open
 * configured help links, and a result code 101 returning OK triggers loginAssisted.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AssistedLoginPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.view.api.LoginFlowView;
import com.meituan.ssologin.view.widget.AuthCodeView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicPasswordActivity extends ThemedActivity implements LoginFlowView {
    /**
     * Every method below first passes its arguments and a fixed number to PatchProxy.isSupport
     * with this field; when that returns true the call is handed to accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3318535229774916296L);
    }

    /**
     * Intent extra keys; EXTRA_FROM carries the int mode that onCreate reads, which is 0 when the
     * extra is absent.
     */
    public static String EXTRA_ACCOUNT = "key_account";
    public static String EXTRA_FROM = "key_from";

    /**
     * Always puts mode 2, so a screen opened this way takes the mode-2 branch of initViews: fail
     * text shown, feedback hidden and checkAssisted called at once.
     */
    public static void start(Activity activity, String account) {
        if (PatchProxy.isSupport(new Object[]{activity, account}, null, changeQuickRedirect, 14256224)) {
            PatchProxy.accessDispatch(new Object[]{activity, account}, null, changeQuickRedirect, 14256224);
            return;
        }
        Intent intent = new Intent(activity, DynamicPasswordActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_FROM, 2);
        activity.startActivity(intent);
    }
    /**
     * SsoPreferences key that onLoginResult resets to 0L after a successful login.
     */
    public static String CAPTCHA_SEND_TIME_KEY = "sp_key_send_captcha_time";

    public TextView loginTitle;
    public TextView authFailText;
    public TextView backBtn;
    public TextView phoneText;
    public Button timerButton;
    public TextView feedbackBtn;
    public AuthCodeView authCodeView;
    public DialogManager loadingDialog;
    /**
     * Set once in onCreate; verifyCode only submits for 1 to 4, so with the default 0 a typed code
     * is never sent, and onLoginResult sends mode 4 down its own path.
     */
    public int mode;
    public String account;
    public AssistedLoginPresenter presenter;
    public AuthFirstController helper;
    public Disposable subscription;

    /**
     * On success the stored send time is zeroed, the entered code cleared and the keyboard hidden
     * before moving on; the response data becomes a login JSON string, mode 4 opens
     * DeviceTrustSuccessActivity and leaves this screen open, and every other mode starts the
     * login activity and finishes this one.
     */
    @Override
    public void onLoginResult(LoginResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 15989621)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 15989621);
            return;
        }
        LogUtils2.showToast(this, "大象动态口令登录成功");
        SsoPreferences.getInstance().putLong2(CAPTCHA_SEND_TIME_KEY, 0L);
        authCodeView.clear();
        LogUtils2.hideKeyboard(this);
        try {
            String loginJson = LoginUtils.buildLoginDataJson(response.getData());
            if(mode == 4){
                DeviceTrustSuccessActivity.start(this,loginJson);
            }else{
                LoginUtils.startLoginActivity(this, loginJson);
                finish();
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * Shows the failure text through LogUtils2, adds a short system Toast only when msg is
     * non-empty, and clears the code so the next full entry triggers a new attempt.
     */
    @Override
    public void showNotice(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 12371067)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 12371067);
            return;
        }
        LogUtils2.showToast(this, "大象动态口令登录失败" + msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clear();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10502477)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10502477);
            return;
        }
        loadingDialog.showProgress("请稍候");
    }

    /**
     * Closes the "please wait" dialog opened by showProgress, then returns focus to the code
     * field.
     */
    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7357128)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7357128);
            return;
        }
        loadingDialog.dismissProgress();
        // Focus is requested 500 ms later, and any exception from requestInitialFocus is discarded
        // so the delayed callback cannot crash the screen.
        authCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    authCodeView.requestInitialFocus();
                } catch (Exception ex) {
                }
            }
        }, 500L);
    }

    /**
     * Both the feedback button and the fail text open the same help options; finishing the code
     * input calls verifyCode; the timer button only clears the entered code; the back button
     * finishes the activity.
     */
    public final void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9343980)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9343980);
            return;
        }
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpOptions();
            }
        });
        authFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpOptions();
            }
        });
        authCodeView.setOnCodeInputDown(new AuthCodeView.OnCodeInputListener() {
            @Override
            public void onCodeInput(String code) {
                verifyCode(code);
            }
        });
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCodeView.clear();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * In assisted mode, builds a bottom sheet whose first row re-runs the assist check and whose
     * other rows open the help links from the config; otherwise falls back to
     * SsoUtils.showHelpDialog.
     */
    public final void showHelpOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1016747)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1016747);
            return;
        }
        if (presenter.isAssisted()) {
            List<CharSequence> titles = new ArrayList<>();
            // titles and urls are kept index-aligned: index 0 is the assist-help row with an empty
            // placeholder URL. With two help links, for example, the sheet has three rows, and
            // tapping row 2 opens the second entry's URL in the map's iteration order.
            final List<String> urls = new ArrayList<>();
            titles.add(new SpannableStringBuilder("    " + getString(R.string.assist_help)));
            urls.add("");
            Map<String, String> map = LoginManager.getInstance().getConfig().getHelpLinks();
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    titles.add(new SpannableStringBuilder("    " + entry.getKey()));
                    urls.add(entry.getValue());
                }
            }
            loadingDialog.showSpannableBottomSheet(titles, new DialogManager.ItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    loadingDialog.dismissDialogs();
                    // Row 0 calls checkAssisted with false, where initViews passes true; any other
                    // row opens urls.get(i), which is why the placeholder at index 0 is needed.
                    if (i == 0) {
                        presenter.checkAssisted(account, false);
                    } else {
                        LogUtils2.openUrl(DynamicPasswordActivity.this, urls.get(i));
                    }
                }
            });
        } else {
            SsoUtils.showHelpDialog(this, loadingDialog);
        }
    }

    /**
     * Assigns every view field used later and sets visibility by mode; must run after the
     * presenter exists, because mode 2 calls checkAssisted here.
     */
    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9389769)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9389769);
            return;
        }
        authFailText = findViewById(R.id.auth_fail);
        backBtn = findViewById(R.id.mBackBtn);
        phoneText = findViewById(R.id.mPhoneText);
        phoneText.setText(R.string.sso_dynamic_dode);
        timerButton = findViewById(R.id.mTimerText);
        feedbackBtn = findViewById(R.id.mFeedbackBtn);
        authCodeView = findViewById(R.id.mAuthCodeView);
        loginTitle = findViewById(R.id.mLoginTitle);
        if (mode == 2) {
            authFailText.setVisibility(View.VISIBLE);
            feedbackBtn.setVisibility(View.GONE);
            presenter.checkAssisted(account, true);
        } else {
            feedbackBtn.setVisibility(View.VISIBLE);
            // The feedback button is hidden only when a config exists and disables feedback; with
            // a null config it stays visible.
            if (LoginManager.getInstance().getConfig() != null && !LoginManager.getInstance().getConfig().isFeedbackEnabled()) {
                feedbackBtn.setVisibility(View.GONE);
            }
            authFailText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginFailure(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, 1441429)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, 1441429);
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the message to CommonWebViewActivity.launchWithBaseUrl instead of displaying it here.
     */
    @Override
    public void showAccountError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 3401316)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 3401316);
            return;
        }
        CommonWebViewActivity.launchWithBaseUrl(this, message);
    }

    /**
     * Opens CommonWebViewActivity through launchForResult101; onActivityResult acts on request
     * code 101 with RESULT_OK.
     */
    @Override
    public void showPasswordError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 596324)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 596324);
            return;
        }
        CommonWebViewActivity.launchForResult101(this, message);
    }

    /**
     * Shows the degraded notice and starts JTLoginActivity in degraded mode; this activity is not
     * finished, so it stays on the back stack.
     */
    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12860427)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12860427);
            return;
        }
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegraded(this);
    }

    public final void verifyCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, 9680926)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, 9680926);
            return;
        }
        // Codes entered in any other mode, including the default 0, are dropped without feedback.
        if (mode == 1 || mode == 2 || mode == 3 || mode == 4) {
            presenter.dynamicLogin(this, account, code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 14947350)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 14947350);
            return;
        }
        // PrivacyAopHelper.enter and exit bracket the whole result handling.
        PrivacyAopHelper.enter();
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 continues to loginAssisted, which receives the account
        // and the client info collected from this activity.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            LogUtils2.showToast(this, "同事辅助验证成功");
            presenter.loginAssisted(account, LogUtils2.getClientInfo(this));
        }
        PrivacyAopHelper.exit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5741306)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5741306);
            return;
        }
        // Order matters: account and mode are read before the presenter is built with mode, and
        // the presenter and dialog manager exist before initViews and bindListeners use them.
        super.onCreate(savedInstanceState);
        setContentView(PaladinFacade.recordResult(R.layout.activity_dynamic_captcha));
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        mode = getIntent().getIntExtra(EXTRA_FROM, 0);
        loadingDialog = new DialogManager(this);
        presenter = new AssistedLoginPresenter(this, mode);
        helper = new AuthFirstController(this);
        initViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4550793)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4550793);
            return;
        }
        super.onDestroy();
        // Dismisses any open dialogs and disposes the subscription only when one was set, so a
        // null subscription is skipped.
        loadingDialog.dismissDialogs();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8619107)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8619107);
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11234391)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11234391);
            return;
        }
        super.onStop();
    }
}
