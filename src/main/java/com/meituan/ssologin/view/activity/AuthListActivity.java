/*
 * Shows the authentication factors handed over by start as a two-column grid and turns a tap on a
 * factor into the matching verification step: either a presenter call or a launch of another
 * screen. AssistedAuthPresenter does the network work and reports back through the LoginView
 * callbacks implemented here, which show progress, toasts, captchas, the face verification flow or
 * the next login screen. The account, phone, country code, email and factor list are read from the
 * launching Intent in onCreate and shared by every callback, so onCreate must run before any tap
 * or presenter callback. Every method first offers its arguments to PatchProxy and returns early
 * if a redirect handles them.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.android.yoda.YodaBusinessConfig;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.SsoState;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AssistedAuthPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.StatusBarUtils;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.utils.StatisticsHelper;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.view.adapter.AuthFactorAdapter;
import com.meituan.ssologin.view.api.LoginView;
import com.meituan.ssologin.view.activity.login.EmailCodeLoginActivity;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;
import com.meituan.ssologin.view.widget.AlternateItemSpacingDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AuthListActivity extends ThemedActivity implements LoginView {
    /**
     * Static redirect slot that every method's PatchProxy guard checks before running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate with this activity as its view, and released in onDestroy; all
     * verification and login requests go through it.
     */
    public AssistedAuthPresenter presenter;
    /**
     * The list received from the Intent; refreshFactors hands it to the adapter only when it is
     * non-null and non-empty.
     */
    public ArrayList<AuthFactor> authFactors;
    public RecyclerView recyclerView;
    /**
     * Joined with interCode as "interCode-phone" for the phone check; for example "86" and
     * "5550100" give "86-5550100".
     */
    public String phone;
    public String interCode;
    /**
     * Account name passed to every presenter verification call and appended to the face flow's
     * jump URLs.
     */
    public String uname;
    public String email;
    public AuthFactorAdapter factorAdapter;
    public DialogManager dialogHelper;

    static {
        PaladinFacade.recordId(6184763455581764475L);
    }

    /**
     * Static launcher whose extra keys must match the ones read back in onCreate. The factor list
     * goes in as a Serializable ArrayList, which is why onCreate casts getSerializableExtra back
     * to ArrayList<AuthFactor>.
     */
    public static void start(Activity activity, String uName, ArrayList<AuthFactor> factors, String phone, String interCode, String email) {
        if (PatchProxy.isSupport(new Object[]{activity, uName, factors, phone, interCode, email}, null, changeQuickRedirect, 8067723)) {
            PatchProxy.accessDispatch(new Object[]{activity, uName, factors, phone, interCode, email}, null, changeQuickRedirect, 8067723);
            return;
        }
        Intent intent = new Intent(activity, AuthListActivity.class);
        intent.putExtra("intent_key_uname", uName);
        intent.putExtra("intent_key_email", email);
        intent.putExtra("intent_key_factor_list", factors);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", interCode);
        activity.startActivity(intent);
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        if (PatchProxy.isSupport(new Object[]{loginResponse}, this, changeQuickRedirect, 4935499)) {
            PatchProxy.accessDispatch(new Object[]{loginResponse}, this, changeQuickRedirect, 4935499);
            return;
        }
        LogUtils2.log(this, "设备认证登录成功");
        try {
            DeviceTrustSuccessActivity.start(this, LoginUtils.buildLoginDataJson(loginResponse.getData()));
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void onLoginResult(final LoginResponse loginResponse) {
        if (PatchProxy.isSupport(new Object[]{loginResponse}, this, changeQuickRedirect, 4309807)) {
            PatchProxy.accessDispatch(new Object[]{loginResponse}, this, changeQuickRedirect, 4309807);
            return;
        }
        StatisticsHelper.writeModelClick3(this, "", "", StatisticsHelper.getCommonParams());
        LogUtils2.log(this, "");
        try {
            hideProgress();
            LogUtils2.log(this, "onLoginSuccess loginResponse : " + loginResponse.toString());
            String buildLoginDataJson = LoginUtils.buildLoginDataJson(loginResponse.getData());
            LoginUtils.startLoginActivity(this, buildLoginDataJson);
            LogUtils2.log(this, "onLoginSuccess loginResponse : " + buildLoginDataJson + "， getAuthorizating ： " + SsoState.getInstance().getAuthorizing());
            finish();
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void showLoginFailure(final String code, final int type) {
        if (PatchProxy.isSupport(new Object[]{code, new Integer(type)}, this, changeQuickRedirect, 13879059)) {
            PatchProxy.accessDispatch(new Object[]{code, new Integer(type)}, this, changeQuickRedirect, 13879059);
            return;
        }
        LogUtils2.log(this, "getRequesetCode code : " + code + ", type : " + type);
        try {
            // UI extras for the verification screen; if filling them throws, the error is logged
            // and the flow still starts with whatever was put in before the failure.
            JSONObject yodaCustomExtras = new JSONObject();
            try {
                yodaCustomExtras.put("faceFaqShowFaqEntry", true);
                yodaCustomExtras.put("faceFaqActionTitle", "人脸认证遇到问题");
                yodaCustomExtras.put("faceFaqActionTitleColor", "");
                // The cancel and error actions both jump to the assist page for the current
                // account, built by appending uname to the same URL.
                yodaCustomExtras.put("cancelActionJumpURL", "ssologin://www.sso.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + this.uname);
                yodaCustomExtras.put("errorActionJumpURL", "ssologin://www.sso.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + this.uname);
                yodaCustomExtras.put("errorActionTitle", "");
                yodaCustomExtras.put("cancelActionTitle", "");
            } catch (Exception e1) {
                LogUtils2.logException(e1);
            }
            YodaConfirm
                    .getInstance(this, new YodaResponseListener() {
                        @Override
                        public void onYodaResponse(String requestCode, String responseData) {
                            LogUtils2.log(this, "getRequesetCode requestCode : " + requestCode + ", responseCode : " + responseData);
                            if (type == 1) {
                                AuthListActivity.this.presenter.verifyFace(uname, requestCode, responseData, LogUtils2.getDeviceId(AuthListActivity.this));
                            } else {
                                AuthListActivity.this.presenter.verifyDeviceFace(uname, requestCode, responseData, LogUtils2.getDeviceId(AuthListActivity.this));
                            }
                        }

                        @Override
                        public void onError(String code, com.meituan.android.yoda.retrofit.Error error) {
                            Map<String, Object> params = StatisticsHelper.getCommonParams();
                            params.put("account", AuthListActivity.this.uname);
                            StatisticsHelper.writeModelClick3(AuthListActivity.this, "", "", params);
                            LogUtils2.log("AuthFirstActivity", "onError:" + code + "---" + error.message);
                        }

                        @Override
                        public void onCancel(String requestCode) {
                            LogUtils2.log("AuthFirstActivity", "onCancel:" + requestCode);
                        }
                    })
                    .registerBusinessUIConfig(YodaBusinessConfig.create().setExtraConfig(yodaCustomExtras).setText(""))
                    .startConfirm(code);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9821642)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9821642);
            return;
        }
        LogUtils2.log(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Feedback button handler. In assisted mode it builds a bottom sheet whose first item is the
     * assist help entry, followed by one item per configured feedback entry. Otherwise it falls
     * back to the shared feedback dialog.
     */
    public final void showFeedbackOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15947678)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15947678);
            return;
        }
        if (presenter.isAssisted()) {
            final List<String> names = new ArrayList<>();
            names.add(getString(R.string.assist_help));

            final List<String> urls = new ArrayList<>();
            final Map<String, String> feedbackOptions = LoginManager.getInstance().getConfig().getFeedbackEntries();
            // Keys and values are added in the same pass, so urls stays aligned with names shifted
            // by one. With two entries, names has three items and urls has two.
            if (feedbackOptions != null && feedbackOptions.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = feedbackOptions.entrySet();
                Iterator<Map.Entry<String, String>> it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    names.add(entry.getKey());
                    urls.add(entry.getValue());
                }
            }
            dialogHelper.showBottomSheet(names, new DialogManager.ItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    dialogHelper.dismissDialogs();
                    // Index 0 is the assist help item and re-runs the assisted check; any other
                    // index opens urls.get(index - 1). In the two-entry example, tapping index 2
                    // opens the second URL.
                    if (index == 0) {
                        presenter.checkAssisted(uname, false);
                    } else {
                        LogUtils2.openUrl(AuthListActivity.this, urls.get(index - 1));
                    }
                }
            });
        } else {
            SsoUtils.showFeedback(this, dialogHelper);
        }
    }

    public final void refreshFactors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14457506)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14457506);
            return;
        }
        // A null or empty list, or an adapter not yet created, leaves the grid untouched rather
        // than clearing it.
        if (authFactors != null && authFactors.size() > 0 && factorAdapter != null) {
            factorAdapter.setFactors(authFactors);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 4909282)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 4909282);
            return;
        }
        // The privacy helper brackets the whole result handling, including the super call.
        PrivacyAopHelper.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 101 triggers the assisted login;
        // showPasswordError is the method here that starts a screen for that result.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            LogUtils2.log(this, "同事辅助验证成功");
            presenter.loginAssisted(uname, LogUtils2.getDeviceId(this));
        }
        PrivacyAopHelper.afterActivityResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 360924)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 360924);
            return;
        }
        super.onCreate(savedInstanceState);
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, which is why both flags are set first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(StatusBarUtils.adjustColorAlpha(getResources().getColor(android.R.color.white), 0));
        // Posted to the front of the main queue, so the dark-mode call runs on the next loop turn,
        // after onCreate returns and ahead of already queued messages.
        new Handler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.setStatusBarDarkMode(AuthListActivity.this, false);
            }
        });
        setContentView(PaladinFacade.recordResult(R.layout.activity_auth_list));
        presenter = new AssistedAuthPresenter(this);
        recyclerView = findViewById(R.id.mRecyclerView);
        factorAdapter = new AuthFactorAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView.addItemDecoration(new AlternateItemSpacingDecoration());
        recyclerView.setAdapter(factorAdapter);
        dialogHelper = new DialogManager(this);
        // The Intent extras are read after the adapter is created but before refreshFactors, which
        // depends on authFactors being set.
        uname = getIntent().getStringExtra("intent_key_uname");
        phone = getIntent().getStringExtra("intent_key_phone");
        email = getIntent().getStringExtra("intent_key_email");
        interCode = getIntent().getStringExtra("intent_key_inter_code");
        authFactors = (ArrayList<AuthFactor>) getIntent().getSerializableExtra("intent_key_factor_list");

        factorAdapter.setListener(new AuthFactorAdapter.OnFactorClickListener() {
            @Override
            public void onFactorClick(int position, AuthFactor factor) {
                // A null factor is ignored. Codes are compared case-insensitively, and a code
                // matching none of the branches does nothing.
                if (factor != null) {
                    LogUtils2.log(this, "authlist code=" + factor.getCode() + "&mUname=" + uname + "&phone" + phone);
                    if (factor.getCode().equalsIgnoreCase("smsCode")) {
                        // SMS factor: the presenter first checks that the phone matches the
                        // account. Later steps arrive through showMessage, hideLoading or
                        // showLoading.
                        presenter.checkPhoneAndMis(interCode + "-" + phone, uname, LogUtils2.getDeviceId(AuthListActivity.this), null);
                    } else if (factor.getCode().equalsIgnoreCase("")) {
                        JTLoginActivity.startFromPwdAuth(AuthListActivity.this, 2, uname, phone, email);
                    } else if (factor.getCode().equalsIgnoreCase("TrustedDevice")) {
                        // Trusted device and face share the request-code call and differ only in
                        // the type argument, 2 or 1, which showLoginFailure later uses to pick the
                        // verify call.
                        presenter.getRequestCode2(uname, LogUtils2.getDeviceId(AuthListActivity.this), 2);
                    } else if (factor.getCode().equalsIgnoreCase("face")) {
                        presenter.getRequestCode2(uname, LogUtils2.getDeviceId(AuthListActivity.this), 1);
                    } else if (factor.getCode().equalsIgnoreCase("OneTimePwd")) {
                        DynamicPasswordActivity.start(AuthListActivity.this, uname);
                    } else if (factor.getCode().equalsIgnoreCase("AssociateAssisted")) {
                        presenter.checkAssisted(uname, false);
                    } else if (factor.getCode().equalsIgnoreCase("EmailCode")) {
                        EmailCodeLoginActivity.launch(AuthListActivity.this, email);
                    }
                }
            }
        });
        // The grid is filled before the initial assisted check, which passes true here, while the
        // taps and menu items pass false.
        refreshFactors();
        presenter.checkAssisted(uname, true);
        findViewById(R.id.mFeedBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackOptions();
            }
        });
        // The button is hidden only when a config exists and disables feedback; a null config
        // leaves it visible.
        if (LoginManager.getInstance().getConfig() != null && !LoginManager.getInstance().getConfig().isFeedbackEnabled()) {
            findViewById(R.id.mFeedBackBtn).setVisibility(View.GONE);
        }

        findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7604109)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7604109);
            return;
        }
        // The presenter is released before super.onDestroy; it is null only if onCreate was
        // redirected before creating it.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15576965)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15576965);
            return;
        }
        // Skips the dialog while the activity is finishing, so no window is added to a screen that
        // is going away.
        if (!isFinishing()) {
            dialogHelper.showProgress(getString(R.string.pls_wait));
        }
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15817179)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15817179);
            return;
        }
        // Dismisses unconditionally, whether or not showProgress actually showed anything.
        dialogHelper.dismissProgress();
    }

    @Override
    public void showAccountError(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, 14138274)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, 14138274);
            return;
        }
        // Opens the web page for the account error code without expecting a result.
        CommonWebViewActivity.launchWithBaseUrl(this, code);
    }

    @Override
    public void showPasswordError(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, 13884052)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, 13884052);
            return;
        }
        // Opens the page for a result, so its RESULT_OK return reaches onActivityResult.
        CommonWebViewActivity.launchForResult101(this, code);
    }

    @Override
    public void needDegraded() {
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15504973)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15504973);
            return;
        }
        LogUtils2.log(this, "");
        ImageCaptchaDialogFragment fragment = ImageCaptchaDialogFragment.newLoginInstance(uname);
        fragment.setListener(new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.checkPhoneAndMis(interCode + "-" + phone, uname, LogUtils2.getDeviceId(AuthListActivity.this), null);
            }

            @Override
            public void onCancel() {
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, at the cost that it may not survive a restore.
        getFragmentManager().beginTransaction()
                .add(fragment, "ImgAuthCodeFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4170605)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4170605);
            return;
        }
        LogUtils2.log(this, "");
        Intent intent = new Intent(this, SmsCaptchaCodeActivity2.class);
        intent.putExtra(SmsCaptchaCodeActivity2.phoneNumberKey, phone);
        intent.putExtra(SmsCaptchaCodeActivity2.countryCodeKey, interCode);
        intent.putExtra(SmsCaptchaCodeActivity2.accountKey, uname);
        intent.putExtra(SmsCaptchaCodeActivity2.fromKey, 2);
        startActivity(intent);
    }

    @Override
    public void onError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 3754088)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 3754088);
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
