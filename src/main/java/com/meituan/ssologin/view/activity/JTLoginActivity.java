/*
 * Runs the account-and-password sign-in screen and routes a finished login to its caller. Static
 * starters build either a deep-link intent limited to the current package (host-app mode) or an
 * explicit intent, and pass type, name, password and "back from" extras. onCreate must set up
 * views first, because handleLoginResultIntent, initByLoginType and initListeners all read the
 * view fields. LoginPresenter reports outcomes through the PwdLoginView callbacks, and a success
 * goes through processLoginSuccess, which stores the ticket cookie and picks a delivery path. The
 * loginType, account, keyboardShown and hasAgreement fields are shared between the callbacks,
 * onNewIntent and the listeners.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.entity.SSOInfo;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.LoginPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.ThrottledClickListener;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.utils.StatisticsHelper;
import com.meituan.ssologin.utils.TgcManager;
import com.meituan.ssologin.utils.business.CookieHelper;
import com.meituan.ssologin.utils.business.LoginCallbackManager;
import com.meituan.ssologin.utils.business.LoginModeHelper;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.utils.business.ForgetPasswordHelper;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.activity.login.EmailCodeLoginActivity;
import com.meituan.ssologin.view.api.PwdLoginView;
import com.meituan.ssologin.view.fragment.LoginConfirmDialogFragment;
import com.meituan.ssologin.view.widget.UnderlineClickableSpan;
import com.meituan.ssologin.view.widget.EntranceLayout;
import com.meituan.ssologin.view.widget.LoginEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page activity and PwdLoginView implementation; the presenter drives it, and the starters,
 * onNewIntent and onActivityResult re-enter it.
 */
public class JTLoginActivity extends ThemedActivity implements PwdLoginView {

    /**
     * Patch hook read at the start of every method here except deliverLoginResult; when
     * PatchProxy.isSupport accepts it, accessDispatch runs in place of the body, and the method
     * returns at once (or returns the dispatched value for the boolean methods).
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra naming the flow that sent the user back here; onNewIntent branches on its value, and
     * handleLoginResultIntent reacts only to BACK_FROM_OTHER_LOGIN_SUCCESS, whose value equals the
     * "other_login_success" literal compared there.
     */
    private static final String KEY_BACK_FROM = "intent_key_back_from";
    private static final String BACK_FROM_DEGRADED = "back_from_degraded";
    private static final String BACK_FROM_OTHER_LOGIN_SUCCESS = "other_login_success";
    private static final String BACK_FROM_PWD_AUTH = "back_from_pwd_auth";
    private static final String BACK_FROM_RESET_PASSWORD = "back_from_reset_password";
    /**
     * Request code for the external authorization page opened by startDxAuthLogin;
     * onActivityResult reads a "ticket" query parameter only for this code, while 10001 (web
     * degrade) and 102 (web verify) are compared as literals.
     */
    private static final int REQUEST_CODE_DX_AUTH = 10002;
    /**
     * Password extra; when it arrives together with a user name, initTitleAndInput fills both
     * fields and calls login() straight away instead of checkDegrade.
     */
    private static final String KEY_PASS = "intent_key_pass";
    private static final String KEY_PHONE = "intent_key_phone";
    private static final String KEY_EMAIL = "intent_key_email";
    /**
     * These four extras and KEY_FACTOR_LIST are read only by the loginType 4 branch of
     * initByLoginType, to choose between the factor handler and AuthActivity.
     */
    private static final String KEY_AUTHWAYS = "intent_key_authways";
    private static final String KEY_INTER_CODE = "intent_key_inter_code";
    private static final String KEY_MOBILE = "intent_key_mobile";
    private static final String KEY_FACTOR_LIST = "intent_key_factor_list";
    /**
     * Boolean result extra set to true by onDegradeToOld, returned with RESULT_OK so the caller
     * can tell a degrade apart from a real login result, which uses "login_result".
     */
    private static final String KEY_DEGRADED = "Degraded";
    public DialogManager dialogHelper;
    public LoginPresenter presenter;
    public TextView titleView;
    public LoginEditText userNameEdit;
    public LoginEditText passwordEdit;
    public TextView smsLoginBtn;
    public TextView moreBtn;
    public TextView unableAuthBtn;
    public TextView authPhoneText;
    public Button actionBtn;
    public View loginBtns;
    public View dxAuthLoginBg;
    public View moreLoginLayout;
    public RelativeLayout rootView;
    public ImageView agreementCheck;
    public View agreementContainer;
    public View agreementWrap;
    public TextView agreementText;
    /**
     * Becomes true once initByLoginType shows the agreement block; from then on the action button
     * refuses to log in until agreementCheck is selected.
     */
    public boolean hasAgreement;
    /**
     * Receives the auth factor list when new-style authentication is enabled, from onNeedAuth and
     * from the loginType 4 branch.
     */
    public AuthFirstController authFactorHandler;
    /**
     * Remembers whether the global-layout listener has already shifted the page for the keyboard,
     * so the move or reset animation runs once per show or hide and not on every layout pass.
     */
    public boolean keyboardShown = false;
    /**
     * Account from the most recent processLoginSuccess; a null value is sent as "" in LoginResult.
     */
    public String account = null;
    // Login flow type, taken from the "intent_key_type" extra
    public int loginType;
    public TextView forgetBtn = null;
    public TextView backBtn = null;

    /**
     * Default constructor; loginType starts at 1 (plain password login) until initByLoginType
     * reads the real value from the intent.
     */
    public JTLoginActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = JTLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11602271)) {
            PatchProxy.accessDispatch(args, this, redirect, 11602271);
            return;
        }
        loginType = 1;
    }

    /**
     * Opens the login page with a type, prefilled credentials and optional result request; e.g.
     * start(a, 1, "u", "p", 0) starts without a result, and the new page logs in at once because
     * both fields are filled.
     */
    public static final void start(final Activity activity, int type, String userName, String password, final int requestCode) {
        Object[] args = {activity, Integer.valueOf(type), userName, password, Integer.valueOf(requestCode)};
        ChangeQuickRedirect redirect = JTLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11440826)) {
            PatchProxy.accessDispatch(args, null, redirect, 11440826);
            return;
        }
        Intent intent;
        // In host-app mode the page is reached through a VIEW deep link pinned to this package
        // with setPackage, so no other app can receive it.
        if (LoginModeHelper.isInHostApp()) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("imapp://sso.example/sso/newlogin"));
            intent.setPackage(activity.getPackageName());
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        // setFlags replaces any earlier flags before SINGLE_TOP is added; with CLEAR_TOP this lets
        // an existing instance on top receive onNewIntent instead of a second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_type", type);
        intent.putExtra("intent_key_username", userName);
        intent.putExtra(KEY_PASS, password);
        // Only a positive request code asks for a result; 0 or a negative value starts without
        // one, and finish() then sends nothing back to this caller.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
    }

    /**
     * Returns from password authentication with type, phone, name and email; no password extra and
     * no task flags are set, so initTitleAndInput finds the password empty and calls checkDegrade
     * instead of logging in.
     */
    public static void startFromPwdAuth(final Activity activity, int type, String userName, String phone, String email) {
        Object[] args = {activity, Integer.valueOf(type), userName, phone, email};
        ChangeQuickRedirect redirect = JTLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8084038)) {
            PatchProxy.accessDispatch(args, null, redirect, 8084038);
            return;
        }
        Intent intent;
        if (LoginModeHelper.isInHostApp()) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("imapp://sso.example/sso/newlogin"));
            intent.setPackage(activity.getPackageName());
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.putExtra(KEY_BACK_FROM, BACK_FROM_PWD_AUTH);
        intent.putExtra("intent_key_type", type);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra("intent_key_username", userName);
        intent.putExtra(KEY_EMAIL, email);
        activity.startActivity(intent);
    }

    /**
     * Hands a finished login from another page back to this one; onNewIntent parses the JSON into
     * SSOInfo, and on a fresh start handleLoginResultIntent reads its fields one by one.
     */
    public static void startWithLoginResult(final Activity activity, String loginResult) {
        Object[] args = {activity, loginResult};
        ChangeQuickRedirect redirect = JTLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1181762)) {
            PatchProxy.accessDispatch(args, null, redirect, 1181762);
            return;
        }
        Intent intent;
        if (LoginModeHelper.isInHostApp()) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("imapp://sso.example/sso/newlogin"));
            intent.setPackage(activity.getPackageName());
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_BACK_FROM, BACK_FROM_OTHER_LOGIN_SUCCESS);
        intent.putExtra("login_result", loginResult);
        activity.startActivity(intent);
    }

    /**
     * Returns to this page with any back-from tag and a user name; only tags that onNewIntent
     * recognises have an effect, and BACK_FROM_RESET_PASSWORD refills the name and clears the
     * password.
     */
    public static void startBackFrom(final Activity activity, String backFrom, String userName) {
        Object[] args = {activity, backFrom, userName};
        ChangeQuickRedirect redirect = JTLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4173223)) {
            PatchProxy.accessDispatch(args, null, redirect, 4173223);
            return;
        }
        Intent intent;
        if (LoginModeHelper.isInHostApp()) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("imapp://sso.example/sso/newlogin"));
            intent.setPackage(activity.getPackageName());
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_BACK_FROM, backFrom);
        intent.putExtra("intent_key_username", userName);
        activity.startActivity(intent);
    }

    /**
     * Asks the login page to run the degrade check again; outside host-app mode the calling
     * activity is also finished, while inside it the caller stays on the stack.
     */
    public static void startDegraded(final Activity activity) {
        ChangeQuickRedirect redirect = JTLoginActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, null, redirect, 10983783)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, redirect, 10983783);
            return;
        }
        Intent intent;
        if (LoginModeHelper.isInHostApp()) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("imapp://sso.example/sso/newlogin"));
            intent.setPackage(activity.getPackageName());
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_BACK_FROM, BACK_FROM_DEGRADED);
        activity.startActivity(intent);
        if (LoginModeHelper.isInHostApp()) {
            return;
        }
        activity.finish();
    }

    /**
     * Slides the whole page vertically over 200 ms with deceleration; an offset of 0 returns
     * early, so no animation starts when the buttons are already above the keyboard.
     */
    public final void moveRootView(int offset) {
        Object[] args = {new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8690718)) {
            PatchProxy.accessDispatch(args, this, redirect, 8690718);
            return;
        }
        if (offset == 0) {
            return;
        }
        this.rootView.animate().translationY(offset).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Unpacks an SSOInfo into the seven arguments of processLoginSuccess, so results from other
     * pages and from this page's own login share one success path.
     */
    public final void handleSsoInfo(SSOInfo ssoInfo) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ssoInfo}, this, redirect, 10746059)) {
            PatchProxy.accessDispatch(new Object[]{ssoInfo}, this, redirect, 10746059);
            return;
        }
        LogUtils2.log(this, "processLoginSuccess \u8d70\u4e86processLoginSuccess");
        processLoginSuccess(ssoInfo.getSsoid(), ssoInfo.getTgc(), ssoInfo.getTgcCookieExpireTime(), ssoInfo.getTgcCookieName(), ssoInfo.getAccount(), ssoInfo.getFirstLoginType(), ssoInfo.getSsoIdExpireTime());
    }

    /**
     * Stores the ticket, then delivers the result. TGC is saved in TgcManager, and the cookie name
     * goes to preferences before the cookie is renewed. Two payloads are built: loginResultData
     * from LoginUtils.buildLoginJson, and json, a Gson copy of LoginResult. The branch is chosen
     * by loginType and AppInfo's login pattern (1 or 2); a pattern outside 1 or 2 delivers nothing
     * in either branch. Any exception during delivery is logged and swallowed, and the page stays
     * as it is.
     */
    public final void processLoginSuccess(String ssoid, String tgc, int tgcCookieExpireTime, String tgcCookieName, String account, String firstLoginType, long ssoIdExpireTime) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ssoid, tgc, new Integer(tgcCookieExpireTime), tgcCookieName, account, firstLoginType, new Long(ssoIdExpireTime)}, this, redirect, 7936642)) {
            PatchProxy.accessDispatch(new Object[]{ssoid, tgc, new Integer(tgcCookieExpireTime), tgcCookieName, account, firstLoginType, new Long(ssoIdExpireTime)}, this, redirect, 7936642);
            return;
        }
        LogUtils2.log(this, "processLoginSuccess \u8d70\u4e86processLoginSuccess");
        this.account = account;
        TgcManager.getInstance().setTgc(tgc);
        SsoPreferences.getInstance().putString2("key_tgc_cookie", tgcCookieName);
        // A failure to renew the cookie is only logged, so the result is still delivered even when
        // the cookie could not be written.
        try {
            CookieHelper.getInstance().renewSsoidCookie(tgcCookieExpireTime, tgcCookieName, tgc);
        } catch (Throwable e) {
            LogUtils2.logException(e);
        }
        try {
            Intent intent = new Intent();
            String loginResultData = LoginUtils.buildLoginJson(ssoid, tgc, tgcCookieExpireTime, tgcCookieName, account, firstLoginType, ssoIdExpireTime);
            Gson gson = new Gson();
            String currentAccount = this.account;
            if (currentAccount == null) {
                currentAccount = "";
            }
            // An empty firstLoginType is sent as null, not ""; ssoIdExpireTime is boxed as a Long.
            LoginResult loginResult = new LoginResult(ssoid, ServerConfigHolder.getConfig().getAppId(), currentAccount, !TextUtils.isEmpty(firstLoginType) ? firstLoginType : null, Long.valueOf(ssoIdExpireTime), loginResultData);
            String json = gson.toJson(loginResult);
            // Reached only while loginType is 2; onLoginSuccess first sets loginType to 6, so
            // results from this page's own password login always take the else branch.
            if (this.loginType == 2) {
                if (1 == AppInfo.getInstance().getLoginPattern()) {
                    // Pattern 1 sends the raw loginResultData back into this activity through the
                    // other-login-success intent; pattern 2 passes it to the account-and-phone
                    // verification page.
                    startWithLoginResult(this, loginResultData);
                } else if (2 == AppInfo.getInstance().getLoginPattern()) {
                    VerifyAccountAndPhoneActivity.launchWithLoginResult(this, loginResultData);
                }
                // Outside host-app mode the page closes after forwarding; in host-app mode it
                // stays open.
                if (!LoginModeHelper.isInHostApp()) {
                    finish();
                }
            } else {
                Map params = StatisticsHelper.getCommonParams();
                params.put("loginType", firstLoginType);
                StatisticsHelper.writeModelClick3(this, "", "", params);
                // Host-app mode hands the Gson json to deliverLoginResult and neither sets a
                // result nor finishes here.
                if (LoginModeHelper.isInHostApp()) {
                    deliverLoginResult(json);
                } else if (1 == AppInfo.getInstance().getLoginPattern()) {
                    LoginCallbackManager.getInstance().onLoginSuccess(json);
                    intent.putExtra("login_result", json);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (2 == AppInfo.getInstance().getLoginPattern()) {
                    if (LoginManager.getInstance().isSmsVerifyEnabled()) {
                        VerifySMSAndPhoneActivity.startWithLoginResult(this, loginResultData);
                    } else {
                        VerifyAccountAndPhoneActivity.launchWithLoginResult(this, loginResultData);
                    }
                }
                // The fade transition is applied on every non-type-2 route, including host-app
                // mode.
                overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * Animates the page back to translation 0 over 200 ms, whatever offset moveRootView applied;
     * the layout listener calls it when the keyboard is detected as hidden.
     */
    public final void resetRootView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12083595)) {
            PatchProxy.accessDispatch(args, this, redirect, 12083595);
            return;
        }
        this.rootView.animate().translationY(0.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Shows a bottom sheet with SMS login and email code login. The tapped item is matched by its
     * label text, not its position. The SMS option opens SMS verification if enabled, or else
     * account-and-phone verification, and any other item opens email code login with an empty
     * value.
     */
    public final void showOtherLoginDialog() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4329319)) {
            PatchProxy.accessDispatch(args, this, redirect, 4329319);
            return;
        }
        final ArrayList options = new ArrayList();
        options.add(getResources().getString(R.string.sms_login));
        options.add(getResources().getString(R.string.email_captcha_login));
        dialogHelper.showBottomSheet(options, new DialogManager.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (JTLoginActivity.this.getResources().getString(R.string.sms_login).equalsIgnoreCase((String) options.get(position))) {
                    if (LoginManager.getInstance().isSmsVerifyEnabled()) {
                        JTLoginActivity activity = JTLoginActivity.this;
                        // The typed name is passed on only when it is not all digits: "zhang3" is
                        // kept, while "13800000000" or an empty field (which also matches [0-9]*)
                        // is replaced by "".
                        VerifySMSAndPhoneActivity.start(activity, !activity.isNumeric(activity.userNameEdit.getText()) ? JTLoginActivity.this.userNameEdit.getText() : "");
                        return;
                    }
                    JTLoginActivity activity = JTLoginActivity.this;
                    VerifyAccountAndPhoneActivity.launchWithAccount(activity, !activity.isNumeric(activity.userNameEdit.getText()) ? JTLoginActivity.this.userNameEdit.getText() : "");
                    return;
                }
                EmailCodeLoginActivity.launch(JTLoginActivity.this, "");
            }
        });
    }

    /**
     * Logs a click, then builds the confirm deep link with client_id, redirectUrl, from and
     * package query parameters. It launches the link for REQUEST_CODE_DX_AUTH only when the intent
     * resolves; otherwise, and also on ActivityNotFoundException, it shows the same long toast.
     */
    public final void startDxAuthLogin() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3856857)) {
            PatchProxy.accessDispatch(args, this, redirect, 3856857);
            return;
        }
        StatisticsHelper.writeModelClick3(this, "", "", StatisticsHelper.getCommonParams());
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("imapp://sso.example/ssologin/confirm").buildUpon().appendQueryParameter("client_id", LoginManager.getInstance().getConfig().getClientId()).appendQueryParameter("redirectUrl", "ssoapp://sso.example/ssologin/account").appendQueryParameter("from", "native-android").appendQueryParameter("package", getPackageName()).build());
            if (LogUtils2.isIntentResolvable(this, intent, "")) {
                startActivityForResult(intent, REQUEST_CODE_DX_AUTH);
            } else {
                Toast.makeText(this, "\u5f53\u524d\u8bbe\u5907\u672a\u5b89\u88c5\u5927\u8c61\uff0c\u8bf7\u4e0b\u8f7d\u6700\u65b0\u7248\u5927\u8c61", Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "\u5f53\u524d\u8bbe\u5907\u672a\u5b89\u88c5\u5927\u8c61\uff0c\u8bf7\u4e0b\u8f7d\u6700\u65b0\u7248\u5927\u8c61", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Enables the action button only when both fields are non-empty; e.g. name "a" with password
     * "" leaves it disabled. Both text watchers call it, as does the reset-password return in
     * onNewIntent.
     */
    public final void updateActionButtonState() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11986966)) {
            PatchProxy.accessDispatch(args, this, redirect, 11986966);
        } else if (TextUtils.isEmpty(this.userNameEdit.getText()) || TextUtils.isEmpty(this.passwordEdit.getText())) {
            this.actionBtn.setEnabled(false);
        } else {
            this.actionBtn.setEnabled(true);
        }
    }

    @Override
    public void onLoginFailed(int code, String message, String path) {
        Object[] args = {new Integer(code), message, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14967466)) {
            PatchProxy.accessDispatch(args, this, redirect, 14967466);
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        if ("native/login/auth/pwd".equals(path)) {
            SsoCatReporter.reportValue("LoginAuthPwd", 0.0f);
        } else if ("native/third/auth/login".equals(path)) {
            SsoCatReporter.reportValue("LoginAccountPwd", 0.0f);
        } else {
            "native/third/auth/login".equals(path);
        }
        hideProgress();
    }

    @Override
    public void onAccountStatusError(LoginResponse loginResponse) {
        Object[] args = {loginResponse};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15154399)) {
            PatchProxy.accessDispatch(args, this, redirect, 15154399);
            return;
        }
        final String accountName = loginResponse.getData().getAccountName();
        final String username = loginResponse.getData().getUsername();
        String ownerName = loginResponse.getData().getOwnerName();
        String ownerAccount = loginResponse.getData().getOwnerAccount();
        String accountStatus = loginResponse.getData().getAccountStatus();
        if ("AUTO_DISABLE".equals(accountStatus) || "AUTO_EXPIRE".equals(accountStatus) || "INTERFACE_DISABLE".equals(accountStatus)) {
            dialogHelper.showConfirmDialog(getString(R.string.account_stop_need_active), new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // The activation link is the configured SSO base URL plus the activate-account
                    // path, with accountName, name and os appended as query values in that order.
                    StringBuffer stringBuffer = new StringBuffer(ServerConfigHolder.getConfig().getSsoUrl());
                    stringBuffer.append("ssofe/activate-account?accountName=").append(accountName).append("&name=").append(username).append("&os=nativeOS");
                    CommonWebViewActivity.launch(JTLoginActivity.this, stringBuffer.toString());
                }
            }, getString(R.string.sso_cancel), getString(R.string.click_control));
        } else if ("OWNER_DISABLE".equals(accountStatus) || "TUYA_DISABLE".equals(accountStatus) || "FPLATFORM_DISABLE".equals(accountStatus) || "USER_DISABLE".equals(accountStatus) || "MANAGER_DISABLE".equals(accountStatus)) {
            // Example: ownerName "Li" and ownerAccount "li01", both non-empty, fill the admin
            // template; if either is empty, the generic disabled text is shown instead.
            dialogHelper.showConfirmDialog(!TextUtils.isEmpty(ownerName) && !TextUtils.isEmpty(ownerAccount) ? String.format(getString(R.string.account_stop_disable_to_admin), new Object[]{ownerName, ownerAccount}) : getString(R.string.account_stop_disable_to_6000), new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            }, "", getString(R.string.sso_ignore));
        } else if ("AUTO_DELETE".equals(accountStatus) || "MANAGER_DELETE".equals(accountStatus) || "OWNER_DELETE".equals(accountStatus)) {
            dialogHelper.showConfirmDialog((TextUtils.isEmpty(ownerName) || TextUtils.isEmpty(ownerAccount)) ? getString(R.string.account_stop_delete_to_6000) : String.format(getString(R.string.account_stop_delete_to_admin), new Object[]{ownerName, ownerAccount}), new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            }, "", getString(R.string.sso_ignore));
        } else if ("INTERFACE_CLOSE".equals(accountStatus) || "RESIGN".equals(accountStatus) || "PASSIVE_LEFT".equals(accountStatus)) {
            dialogHelper.showConfirmDialog(getString(R.string.account_stop_other), new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            }, "", getString(R.string.sso_ignore));
        } else {
            // An unknown status is shown as a plain failure with the response code and message and
            // an empty path, so no success or failure value is reported.
            onLoginFailed(loginResponse.getCode(), loginResponse.getMsg(), "");
        }
    }

    @Override
    public void onNeedConfirmLogin() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6257267)) {
            PatchProxy.accessDispatch(args, this, redirect, 6257267);
            return;
        }
        LogUtils2.log(this, "");
        String text = this.userNameEdit.getText();
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            LoginConfirmDialogFragment dialog = LoginConfirmDialogFragment.newInstance(text);
            dialog.setOnConfirmListener(new DialogManager.ConfirmListener() {
                @Override
                public void onConfirm() {
                    JTLoginActivity.this.login();
                }

                @Override
                public void onCancel() {
                }
            });
            getFragmentManager().beginTransaction().add(dialog, "LoginActivity").commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoginSuccess(@NotNull LoginResponse loginResponse, String path) {
        Object[] args = {loginResponse, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 717735)) {
            PatchProxy.accessDispatch(args, this, redirect, 717735);
            return;
        }
        this.loginType = 6;
        LogUtils2.log(this, "\u539f\u751f\u767b\u5f55\u9875\u9762\u767b\u5f55\u6210\u529f");
        if (loginResponse != null && loginResponse.getData() != null) {
            if ("native/login/auth/pwd".equals(path)) {
                SsoCatReporter.reportValue("LoginAuthPwd", 1.0f);
            } else if ("native/third/auth/login".equals(path)) {
                SsoCatReporter.reportValue("LoginAccountPwd", 1.0f);
            } else {
                "native/third/auth/login".equals(path);
            }
            processLoginSuccess(loginResponse.getData().getSsoid(), loginResponse.getData().getTgc(), loginResponse.getData().getTgcCookieExpireTime(), loginResponse.getData().getTgcCookieName(), loginResponse.getData().getAccount(), loginResponse.getData().getFirstLoginType(), loginResponse.getData().getSsoIdExpireTime());
        }
    }

    @Override
    public void onNeedAuth(int code, String message, String email, List<String> authWays, String mobile, String interCode, List<AuthFactor> factors) {
        Object[] args = {new Integer(code), message, email, authWays, mobile, interCode, factors};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8798107)) {
            PatchProxy.accessDispatch(args, this, redirect, 8798107);
            return;
        }
        // A null or empty field becomes "", and any other value is trimmed, so " bob " is passed
        // on as "bob".
        final String userName = TextUtils.isEmpty(this.userNameEdit.getText()) ? "" : this.userNameEdit.getText().trim();
        Map params = StatisticsHelper.getCommonParams();
        params.put("loginType", "");
        StatisticsHelper.writePageView3(this, "", params);
        if (LoginManager.getInstance().getConfig() != null && LoginManager.getInstance().getConfig().isNewAuthEnabled() && factors != null && factors.size() > 0) {
            authFactorHandler.handleAuthFactors(email, interCode, mobile, userName, factors);
        } else {
            hideProgress();
            AuthActivity.startAuth(this, email, userName, (ArrayList) authWays, mobile, interCode, (ArrayList) factors);
        }
    }

    @Override
    public void onDegradeToWeb(String url, String extra) {
        Object[] args = {url, extra};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10604588)) {
            PatchProxy.accessDispatch(args, this, redirect, 10604588);
            return;
        }
        LogUtils2.log(this, "\u964d\u7ea7\u5230\u65b0\u7248\u5927\u8c61\u767b\u5f55\u6d41\u7a0b");
        WebViewActivity.launch(this, url, 10001, "", "");
    }

    @Override
    public void onDegradeToOld() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14718442)) {
            PatchProxy.accessDispatch(args, this, redirect, 14718442);
            return;
        }
        LogUtils2.log(this, "\u964d\u7ea7\u5230\u65e7\u7248\u5927\u8c61\u767b\u5f55\u6d41\u7a0b");
        Intent intent = new Intent();
        intent.putExtra(KEY_DEGRADED, true);
        setResult(RESULT_OK, intent);
        if (!LoginModeHelper.isInHostApp()) {
            finish();
        }
    }

    @Override
    public void needDegraded() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5153412)) {
            PatchProxy.accessDispatch(args, this, redirect, 5153412);
            return;
        }
        LogUtils2.log(this, "\u767b\u5f55\u88ab\u964d\u7ea7\u4e86");
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        this.presenter.checkDegrade();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] args = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 269114)) {
            PatchProxy.accessDispatch(args, this, redirect, 269114);
            return;
        }
        com.meituan.android.privacy.aop.PrivacyAopHelper.enterActivityResult();
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10001) {
            // For 10001, a non-null intent with RESULT_OK is delivered (host-app mode) or returned
            // and finished, while a non-null intent with another result code does nothing. A null
            // intent closes the page outside host-app mode.
            if (intent != null) {
                if (resultCode == RESULT_OK) {
                    LogUtils2.log(this, "");
                    if (LoginModeHelper.isInHostApp()) {
                        deliverLoginResult(intent.getStringExtra("login_result"));
                    } else {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    Map params = StatisticsHelper.getCommonParams();
                    params.put("type", "");
                    StatisticsHelper.writePageView3(this, "", params);
                }
            } else {
                LogUtils2.log(this, "");
                if (!LoginModeHelper.isInHostApp()) {
                    finish();
                }
            }
        } else if (requestCode == 102) {
            // The token must be present and non-empty, and the result must be RESULT_OK, before it
            // is sent with the device fingerprint.
            if (!(intent == null || resultCode != RESULT_OK || intent == null || intent.getStringExtra("token") == null || TextUtils.isEmpty(intent.getStringExtra("token")))) {
                String token = intent.getStringExtra("token");
                this.presenter.loginByToken(token, LogUtils2.getFingerprint(this));
            }
        } else if (requestCode == REQUEST_CODE_DX_AUTH && intent != null && resultCode == RESULT_OK) {
            StatisticsHelper.writeModelClick3(this, "", "", StatisticsHelper.getCommonParams());
            // The ticket comes from a query parameter of the returned data URI; an empty or
            // missing ticket is ignored.
            String ticket = intent.getData().getQueryParameter("ticket");
            if (!TextUtils.isEmpty(ticket)) {
                this.presenter.loginByTicket(this, ticket);
            }
        }
        com.meituan.android.privacy.aop.PrivacyAopHelper.exitActivityResult();
    }

    @Override
    public void onBackPressed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1540425)) {
            PatchProxy.accessDispatch(args, this, redirect, 1540425);
            return;
        }
        super.onBackPressed();
        if (1 == AppInfo.getInstance().getLoginPattern()) {
            LoginCallbackManager.getInstance().onLoginCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13857148)) {
            PatchProxy.accessDispatch(args, this, redirect, 13857148);
            return;
        }
        super.onCreate(bundle);
        setContentView(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.activity_jt_login));
        overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
        this.presenter = new LoginPresenter(this);
        this.dialogHelper = new DialogManager(this);
        this.authFactorHandler = new AuthFirstController(this);
        initViews();
        // Runs before initByLoginType, so a login result in the starting intent is processed while
        // loginType still holds the constructor default of 1.
        handleLoginResultIntent(getIntent());
        initByLoginType(getIntent());
        initListeners();
        // The statistics event records the loginType that initByLoginType has just read from the
        // intent.
        Map params = StatisticsHelper.getCommonParams();
        params.put("loginType", Integer.valueOf(this.loginType));
        StatisticsHelper.writeModelClick3(this, "", "", params);
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8505537)) {
            PatchProxy.accessDispatch(args, this, redirect, 8505537);
            return;
        }
        this.dialogHelper.dismissDialogs();
        this.presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2512062)) {
            PatchProxy.accessDispatch(args, this, redirect, 2512062);
            return;
        }
        super.onNewIntent(intent);
        if (intent != null) {
            String backFrom = intent.getStringExtra(KEY_BACK_FROM);
            if (!TextUtils.isEmpty(backFrom)) {
                if (BACK_FROM_RESET_PASSWORD.equals(backFrom)) {
                    String userName = intent.getStringExtra("intent_key_username");
                    this.userNameEdit.setText(userName);
                    this.passwordEdit.setText("");
                    this.passwordEdit.focusAndShowKeyboard();
                    updateActionButtonState();
                } else if (BACK_FROM_PWD_AUTH.equals(backFrom)) {
                    findViewById(R.id.mBackBtn).setVisibility(View.VISIBLE);
                    this.loginType = intent.getIntExtra("intent_key_type", 1);
                    initByLoginType(intent);
                } else if (BACK_FROM_DEGRADED.equals(backFrom)) {
                    this.presenter.checkDegrade();
                } else if ("other_login_success".equals(backFrom)) {
                    String loginResult = intent.getStringExtra("login_result");
                    LogUtils2.log(this, "\u8d70\u4e86new intent\u4e2d\u7684 \u767b\u5f55\u6210\u529f");
                    if (TextUtils.isEmpty(loginResult)) {
                        return;
                    }
                    // loginType changes only when the intent carries a type; otherwise the current
                    // page type decides the branch in processLoginSuccess.
                    if (intent.hasExtra("intent_key_type")) {
                        this.loginType = intent.getIntExtra("intent_key_type", 1);
                    }
                    // A malformed result string is logged, and the page stays unchanged.
                    try {
                        handleSsoInfo(new Gson().fromJson(loginResult, SSOInfo.class));
                    } catch (Exception e) {
                        LogUtils2.logException(e);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11820738)) {
            PatchProxy.accessDispatch(args, this, redirect, 11820738);
            return;
        }
        super.onPause();
        this.dialogHelper.dismissDialogs();
    }

    @Override
    public void onStart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12267403)) {
            PatchProxy.accessDispatch(args, this, redirect, 12267403);
            return;
        }
        LoginManager.getInstance().onPageStart();
        super.onStart();
    }

    @Override
    public void showProgress() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15199244)) {
            PatchProxy.accessDispatch(args, this, redirect, 15199244);
        } else if (!isFinishing()) {
            dialogHelper.showProgress(getString(R.string.sso_login_loading));
        }
    }

    /**
     * Wires the throttled click handlers, the text watchers and the keyboard layout listener; it
     * must run after initViews, because every field it touches is assigned there.
     */
    public final void initListeners() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3647373)) {
            PatchProxy.accessDispatch(args, this, redirect, 3647373);
            return;
        }
        this.dxAuthLoginBg.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View view) {
                JTLoginActivity.this.startDxAuthLogin();
            }
        });
        this.moreBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View view) {
                SsoUtils.showHelpDialog(JTLoginActivity.this, JTLoginActivity.this.dialogHelper);
            }
        });
        this.smsLoginBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View view) {
                JTLoginActivity.this.showOtherLoginDialog();
            }
        });
        this.forgetBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View view) {
                ForgetPasswordHelper.openForgetPassword(JTLoginActivity.this, JTLoginActivity.this.userNameEdit.getText(), 0, null);
            }
        });
        this.actionBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View view) {
                View focusedView = JTLoginActivity.this.getWindow().getDecorView().findFocus();
                // The keyboard is hidden first only when the focused field's input type is exactly
                // text plus password variation; any extra flag makes the equality fail.
                if ((focusedView instanceof EditText) && ((EditText) focusedView).getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    LogUtils2.hideKeyboard(JTLoginActivity.this);
                }
                // With an agreement shown, an unchecked box produces a short toast and stops;
                // login() is not called.
                if (JTLoginActivity.this.hasAgreement) {
                    if (!JTLoginActivity.this.agreementCheck.isSelected()) {
                        Toast.makeText(JTLoginActivity.this, "\u8bf7\u52fe\u9009\u540c\u610f\u540e\u518d\u8fdb\u884c\u767b\u5f55", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                JTLoginActivity.this.login();
                LogUtils2.hideKeyboard(JTLoginActivity.this);
            }
        });
        this.unableAuthBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View view) {
                SsoUtils.showHelpDialog(JTLoginActivity.this, JTLoginActivity.this.dialogHelper);
            }
        });
        // Both watchers re-check the button on every change, so clearing either field disables it
        // at once.
        this.userNameEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                JTLoginActivity.this.updateActionButtonState();
            }
        });
        this.passwordEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                JTLoginActivity.this.updateActionButtonState();
            }
        });
        this.backBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void handleClick(View view) {
                JTLoginActivity.this.finish();
            }
        });
        // Shift the page up while the soft keyboard covers the login buttons
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Treats the keyboard as shown when the space below the visible frame is more than
                // a third of the root height. Example: height 1920 gives a threshold of 640, and a
                // visible bottom of 1100 leaves 820, so the keyboard counts as shown.
                Rect rect = new Rect();
                JTLoginActivity.this.rootView.getWindowVisibleDisplayFrame(rect);
                int height = JTLoginActivity.this.rootView.getRootView().getHeight();
                int keyboardThreshold = height / 3;
                // Target line is the bottom of the button row plus 16 dp; e.g. 1200 px at 3x
                // density gives 1248 px.
                int buttonsBottom = (int) (((float) JTLoginActivity.this.loginBtns.getBottom()) + LogUtils2.dipToPx(16, JTLoginActivity.this.getResources().getDisplayMetrics()));
                if (height - rect.bottom <= keyboardThreshold) {
                    if (JTLoginActivity.this.keyboardShown) {
                        JTLoginActivity.this.keyboardShown = false;
                        JTLoginActivity.this.resetRootView();
                    }
                } else if (!JTLoginActivity.this.keyboardShown) {
                    int visibleBottom = rect.bottom;
                    int offset = 0;
                    // With visible bottom 1100 and target 1248, offset = -(148 + 48) = -196 px;
                    // when the buttons are already visible the offset stays 0, but the keyboard is
                    // still marked as shown.
                    if (visibleBottom < buttonsBottom) {
                        offset = (int) (-(((float) ((buttonsBottom - visibleBottom) + ((int) LogUtils2.dipToPx(16, JTLoginActivity.this.getResources().getDisplayMetrics()))))));
                    }
                    JTLoginActivity.this.keyboardShown = true;
                    JTLoginActivity.this.moveRootView(offset);
                }
            }
        });
    }

    /**
     * Completes a login passed in through the starting intent, only for the other-login-success
     * tag with a non-empty result. Fields are read with opt getters, so missing keys become "" or
     * 0 rather than throwing, and malformed JSON is logged and skipped.
     */
    public final void handleLoginResultIntent(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6485566)) {
            PatchProxy.accessDispatch(args, this, redirect, 6485566);
            return;
        }
        if (intent != null) {
            String backFrom = intent.getStringExtra(KEY_BACK_FROM);
            if (!TextUtils.isEmpty(backFrom) && "other_login_success".equals(backFrom)) {
                String loginResult = intent.getStringExtra("login_result");
                LogUtils2.log(this, "\u8d70\u4e86new intent\u4e2d\u7684 \u767b\u5f55\u6210\u529f");
                if (!TextUtils.isEmpty(loginResult)) {
                    try {
                        JSONObject jsonObject = new JSONObject(loginResult);
                        processLoginSuccess(jsonObject.optString("ssoid"), jsonObject.optString(""), jsonObject.optInt("tgcCookieExpireTime"), jsonObject.optString("tgcCookieName"), jsonObject.optString("account"), jsonObject.optString("firstLoginType"), jsonObject.optLong("ssoIdExpireTime"));
                    } catch (JSONException e) {
                        LogUtils2.logException(e);
                    }
                }
            }
        }
    }

    @Override
    public void onPasswordError(@NonNull String message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10283391)) {
            PatchProxy.accessDispatch(args, this, redirect, 10283391);
        } else {
            dialogHelper.showConfirmDialog(message, new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    ForgetPasswordHelper.openForgetPassword(JTLoginActivity.this, JTLoginActivity.this.userNameEdit.getText(), 0, null);
                }
            }, getString(R.string.re_input), getString(R.string.forget_password));
        }
    }

    /**
     * Reads loginType and fills the title and fields through initTitleAndInput, which may already
     * start a login or degrade check. Type 1 is the full login page, 2 is account authentication
     * with a locked name, 4 is second-factor routing, and 3 and 5 open forget password in modes 0
     * and 2. Any other type only gets the title and field setup.
     */
    public final void initByLoginType(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15964131)) {
            PatchProxy.accessDispatch(args, this, redirect, 15964131);
            return;
        }
        this.loginType = intent.getIntExtra("intent_key_type", 1);
        initTitleAndInput(intent);
        String userName = intent.getStringExtra("intent_key_username");
        switch (this.loginType) {
            case 1:
                this.forgetBtn.setVisibility(View.VISIBLE);
                // SMS login is kept out of sight but still takes space (INVISIBLE) for pattern 2,
                // and is visible for pattern 1.
                if (2 == AppInfo.getInstance().getLoginPattern()) {
                    this.smsLoginBtn.setVisibility(View.INVISIBLE);
                } else if (1 == AppInfo.getInstance().getLoginPattern()) {
                    this.smsLoginBtn.setVisibility(View.VISIBLE);
                }
                this.moreBtn.setVisibility(View.VISIBLE);
                if (LoginManager.getInstance().getConfig() != null && !LoginManager.getInstance().getConfig().isShowMore()) {
                    this.moreBtn.setVisibility(View.GONE);
                }
                this.unableAuthBtn.setVisibility(View.GONE);
                this.userNameEdit.setInputEnabled(true);
                if (LoginManager.getInstance().getConfig() != null) {
                    // The back button shows for pattern 1 only when config enables it, and always
                    // for pattern 2.
                    if ((1 == AppInfo.getInstance().getLoginPattern() && LoginManager.getInstance().getConfig().isShowBackButton()) || AppInfo.getInstance().getLoginPattern() == 2) {
                        this.backBtn.setVisibility(View.VISIBLE);
                    } else {
                        this.backBtn.setVisibility(View.GONE);
                    }
                    Map<String, String> agreements = LoginManager.getInstance().getConfig().getAgreements();
                    if (!(agreements == null || agreements.size() <= 0)) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        int index = 0;
                        // index counts every entry, skipped ones included, so the lead-in text is
                        // added only when the first entry has both a title and a URL.
                        for (Map.Entry<String, String> entry : agreements.entrySet()) {
                            index++;
                            final String title = entry.getKey();
                            final String url = entry.getValue();
                            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                                if (index == 1) {
                                    spannableStringBuilder.append("我已阅读并同意 ");
                                }
                                int length = spannableStringBuilder.length();
                                spannableStringBuilder.append(title);
                                if (index != agreements.size()) {
                                    spannableStringBuilder.append("");
                                }
                                UnderlineClickableSpan agreementSpan = new UnderlineClickableSpan(JTLoginActivity.this, LogUtils2.getAttrColor(JTLoginActivity.this, R.attr.agreementColor, Color.parseColor("")), false) {
                                    @Override
                                    public void onClick(View view) {
                                        CommonWebViewActivity.launchWithTitle(JTLoginActivity.this, url, title);
                                    }
                                };
                                // Each span covers only the title just appended, from the length
                                // before the append to the current end; e.g. a title of length 4
                                // appended at 8 gets the span 8 to 12.
                                spannableStringBuilder.setSpan(agreementSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Shows the agreement block, sets a 15 dp top margin on the action button,
                        // and sets LinkMovementMethod so the spans receive taps.
                        if (agreements.toString().length() > 0) {
                            this.hasAgreement = true;
                            this.agreementContainer.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.actionBtn.getLayoutParams();
                            layoutParams.topMargin = (int) LogUtils2.dpToPx(this, 15.0f);
                            this.actionBtn.setLayoutParams(layoutParams);
                            this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
                            this.agreementText.setText(spannableStringBuilder);
                            this.agreementText.setHighlightColor(Color.parseColor(""));
                        }
                    }
                    String entranceTitle = LoginManager.getInstance().getConfig().getEntranceTitle();
                    Map<String, View.OnClickListener> entrances = LoginManager.getInstance().getConfig().getEntrances();
                    // Adds one EntranceLayout aligned to the bottom of the entrance container
                    // whenever config supplies at least one entrance.
                    if (entrances != null && entrances.size() > 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.entrance_relative_layout1);
                        EntranceLayout entranceLayout = new EntranceLayout(this, entrances, entranceTitle);
                        RelativeLayout.LayoutParams entranceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        entranceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        relativeLayout.addView(entranceLayout, entranceParams);
                    }
                }
                // When the password field gains focus with a non-empty name, the account is
                // pre-checked together with the device fingerprint.
                this.passwordEdit.addOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus && !TextUtils.isEmpty(JTLoginActivity.this.userNameEdit.getText())) {
                            JTLoginActivity.this.presenter.precheckAccount(JTLoginActivity.this.userNameEdit.getText(), LogUtils2.getFingerprint(JTLoginActivity.this));
                        }
                    }
                });
                break;
            // Account authentication: other entry points are hidden, the name cannot be edited,
            // and the phone line shows only when a phone number was passed.
            case 2:
                this.forgetBtn.setVisibility(View.GONE);
                this.smsLoginBtn.setVisibility(View.GONE);
                this.moreBtn.setVisibility(View.GONE);
                this.unableAuthBtn.setVisibility(View.VISIBLE);
                this.userNameEdit.setInputEnabled(false);
                this.authPhoneText.setVisibility(View.INVISIBLE);
                String phone = intent.getStringExtra(KEY_PHONE);
                if (!TextUtils.isEmpty(phone)) {
                    this.authPhoneText.setVisibility(View.VISIBLE);
                    this.authPhoneText.setText("认证手机号：" + phone);
                    break;
                } else {
                    this.authPhoneText.setVisibility(View.INVISIBLE);
                    break;
                }
            case 4:
                ArrayList<String> authWays = intent.getStringArrayListExtra(KEY_AUTHWAYS);
                String mobile = intent.getStringExtra(KEY_MOBILE);
                String interCode = intent.getStringExtra(KEY_INTER_CODE);
                String email = intent.getStringExtra(KEY_EMAIL);
                ArrayList factorList = (ArrayList) intent.getSerializableExtra(KEY_FACTOR_LIST);
                // The new-auth path shows progress and returns straight away; without it,
                // AuthActivity gets the raw extras, including a possibly null factor list.
                if (LoginManager.getInstance().getConfig() != null && LoginManager.getInstance().getConfig().isNewAuthEnabled() && factorList != null && factorList.size() > 0) {
                    showProgress();
                    authFactorHandler.handleAuthFactors(email, interCode, mobile, userName, factorList);
                    return;
                }
                AuthActivity.startAuth(this, email, userName, authWays, mobile, interCode, factorList);
                break;
            // Types 3 and 5 differ only in the forget-password mode they pass, 0 or 2.
            case 3:
                ForgetPasswordHelper.openForgetPassword(this, userName, 0, null);
                break;
            case 5:
                ForgetPasswordHelper.openForgetPassword(this, userName, 2, null);
                break;
        }
    }

    /**
     * Sets the title from the type and login pattern, then fills both fields from the extras,
     * turning null into "". With both values filled it logs in immediately; otherwise it runs
     * checkDegrade. For example, name "u" and password "p" log in during onCreate, while name "u"
     * alone checks for a degrade.
     */
    public final void initTitleAndInput(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11563146)) {
            PatchProxy.accessDispatch(args, this, redirect, 11563146);
            return;
        }
        // Type 2 always gets the account-auth title with no icon; other types change the title
        // only when config exists and the pattern is 1 or 2.
        if (this.loginType == 2) {
            this.titleView.setText(R.string.account_auth);
            this.titleView.setCompoundDrawables(null, null, null, null);
        } else if (LoginManager.getInstance().getConfig() != null) {
            if (1 == AppInfo.getInstance().getLoginPattern()) {
                this.titleView.setText(LoginManager.getInstance().getConfig().getLoginTitle());
                this.titleView.setTextColor(getResources().getColor(R.color.color_333333));
                this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (2 == AppInfo.getInstance().getLoginPattern()) {
                this.titleView.setText(R.string.login_by_account_pass);
                this.titleView.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
        String userName = intent.getStringExtra("intent_key_username");
        if (userName == null) {
            userName = "";
        }
        this.userNameEdit.setText(userName);
        String password = intent.getStringExtra(KEY_PASS);
        if (password == null) {
            password = "";
        }
        this.passwordEdit.setText(password);
        if (TextUtils.isEmpty(this.userNameEdit.getText()) || TextUtils.isEmpty(this.passwordEdit.getText())) {
            this.presenter.checkDegrade();
        } else {
            login();
        }
    }

    /**
     * Looks up every view that the other methods use and sets fixed label texts. For pattern 1 it
     * applies the logo setting and decides whether the external-auth entry appears; pattern 2
     * hides both the logo and that entry.
     */
    public final void initViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4017550)) {
            PatchProxy.accessDispatch(args, this, redirect, 4017550);
            return;
        }
        this.dxAuthLoginBg = findViewById(R.id.dx_auth_login_bg);
        this.moreLoginLayout = findViewById(R.id.more_login_layout);
        ((TextView) findViewById(R.id.dx_auth_tv)).setText("大象授权登录");
        ((TextView) findViewById(R.id.more_login_type)).setText("");
        ((TextView) findViewById(R.id.dx_auth_tee_view)).setText("移动端请在6.37及以上的大象版本上启用本功能");
        this.rootView = (RelativeLayout) findViewById(R.id.mRootView);
        this.titleView = (TextView) findViewById(R.id.mLoginTitle);
        if (1 == AppInfo.getInstance().getLoginPattern()) {
            if (LoginManager.getInstance().getConfig() != null) {
                if (!LoginManager.getInstance().getConfig().isShowLogo()) {
                    this.titleView.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.ic_logo));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    this.titleView.setCompoundDrawables(drawable, null, null, null);
                }
            }
            this.moreLoginLayout.setVisibility(View.GONE);
            // The external-auth entry shows only when config enables it and the configured client
            // id differs, ignoring case, from AppInfo's DX client id.
            boolean equalsIgnoreCase = AppInfo.getInstance().getDxClientId().equalsIgnoreCase(LoginManager.getInstance().getConfig().getClientId());
            boolean showDxAuthLogin = LoginManager.getInstance().getConfig().isShowDxAuthLogin();
            LogUtils2.log(this, "isShowDXAuthLogin:" + showDxAuthLogin + " isDxClientIdMatch:" + equalsIgnoreCase);
            if (showDxAuthLogin && !equalsIgnoreCase) {
                this.moreLoginLayout.setVisibility(View.VISIBLE);
            }
        } else if (2 == AppInfo.getInstance().getLoginPattern()) {
            this.titleView.setCompoundDrawables(null, null, null, null);
            this.moreLoginLayout.setVisibility(View.GONE);
        }
        this.userNameEdit = (LoginEditText) findViewById(R.id.mUserNameEdit);
        this.passwordEdit = (LoginEditText) findViewById(R.id.mPasswordEdit);
        this.smsLoginBtn = (TextView) findViewById(R.id.mSmsLoginBtn);
        this.smsLoginBtn.setText("");
        if (2 == AppInfo.getInstance().getLoginPattern()) {
            this.smsLoginBtn.setVisibility(View.INVISIBLE);
        } else if (1 == AppInfo.getInstance().getLoginPattern()) {
            this.smsLoginBtn.setVisibility(View.VISIBLE);
        }
        this.moreBtn = (TextView) findViewById(R.id.mMore);
        this.unableAuthBtn = (TextView) findViewById(R.id.mUnableAuthBtn);
        this.authPhoneText = (TextView) findViewById(R.id.mAuthPhoneText);
        this.agreementText = (TextView) findViewById(R.id.agreement_tv);
        this.agreementContainer = findViewById(R.id.agreenment_container);
        this.agreementCheck = (ImageView) findViewById(R.id.agreement_rb);
        this.agreementWrap = findViewById(R.id.agreement_wrap);
        // Tapping anywhere in the agreement row toggles the check image's selected state, which
        // the action button reads as consent.
        this.agreementWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JTLoginActivity.this.agreementCheck.setSelected(!JTLoginActivity.this.agreementCheck.isSelected());
            }
        });
        this.forgetBtn = (TextView) findViewById(R.id.mForgetBtn);
        this.actionBtn = (Button) findViewById(R.id.mActionBtn);
        this.backBtn = (TextView) findViewById(R.id.mBackBtn);
        this.loginBtns = findViewById(R.id.mLoginBtns);
    }

    /**
     * Checks that the trimmed name and the password are not blank, then sends both trimmed with
     * the device fingerprint. Types 1, 3, 4 and 5 show progress and call login, type 2 calls
     * authLogin without a progress dialog, and any other type, such as 6, does nothing. For
     * example, password " ab " is sent as "ab".
     */
    public final void login() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3721995)) {
            PatchProxy.accessDispatch(args, this, redirect, 3721995);
            return;
        }
        String userName = this.userNameEdit.getText().trim();
        if (userName == null || TextUtils.isEmpty(userName.trim())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = this.passwordEdit.getText();
        if (password == null || TextUtils.isEmpty(password.trim())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        int type = this.loginType;
        if (!(type == 1 || type == 3 || type == 4)) {
            if (type == 2) {
                this.presenter.authLogin(userName.trim(), password.trim(), LogUtils2.getFingerprint(this));
                return;
            } else if (type != 5) {
                return;
            }
        }
        showProgress();
        this.presenter.login(userName.trim(), password.trim(), LogUtils2.getFingerprint(this));
    }

    /**
     * Full-string match on digits only: "123" and "" give true, while "12a" gives false.
     */
    public final boolean isNumeric(String text) {
        Object[] args = {text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10202076)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 10202076)).booleanValue();
        }
        return text.matches("[0-9]*");
    }

    @Override
    public boolean onNeedWebVerify(String first, String url, String third, String fourth) {
        Object[] args = {first, url, third, fourth};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4726948)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 4726948)).booleanValue();
        }
        CommonWebViewActivity.launchForResult102(this, url);
        return false;
    }

    @Override
    public void onPasswordNeedReset(final LoginResponse loginResponse) {
        Object[] args = {loginResponse};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2453749)) {
            PatchProxy.accessDispatch(args, this, redirect, 2453749);
            return;
        }
        dialogHelper.showConfirmDialog(loginResponse.getMsg(), new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (loginResponse.getCode() == 20022) {
                    ForgetPasswordHelper.openForgetPassword(JTLoginActivity.this, JTLoginActivity.this.userNameEdit.getText(), 1, loginResponse.getData());
                } else if (loginResponse.getCode() == 20003) {
                    ForgetPasswordHelper.openForgetPassword(JTLoginActivity.this, JTLoginActivity.this.userNameEdit.getText(), 2, loginResponse.getData());
                }
            }

            @Override
            public void onCancel() {
            }
        }, "", "");
    }

    @Override
    public void onIamWarning(int code, @NotNull String message, @NotNull String detail) {
        Object[] args = {new Integer(code), message, detail};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16705880)) {
            PatchProxy.accessDispatch(args, this, redirect, 16705880);
        } else {
            IAMWarningActivity.start(this, code, message, detail);
        }
    }

    @Override
    public void onShowMessage(@NonNull String message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13819027)) {
            PatchProxy.accessDispatch(args, this, redirect, 13819027);
        } else {
            dialogHelper.showOptionalDialog(message, null, "", getString(R.string.sso_know));
        }
    }

    @Override
    public void onIamBlocked(int code, String message) {
        Object[] args = {new Integer(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5909163)) {
            PatchProxy.accessDispatch(args, this, redirect, 5909163);
        } else {
            IAMWarningActivity.start(this, code, message, "");
        }
    }

    @Override
    public void openUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11545380)) {
            PatchProxy.accessDispatch(args, this, redirect, 11545380);
        } else {
            CommonWebViewActivity.launch(this, url);
        }
    }

    @Override
    public void hideProgress() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6960017)) {
            PatchProxy.accessDispatch(args, this, redirect, 6960017);
        } else {
            dialogHelper.dismissProgress();
        }
    }

    /**
     * Host-app result hook with an empty body here; processLoginSuccess passes it the Gson
     * LoginResult, and onActivityResult passes the web page's "login_result" extra.
     */
    public void deliverLoginResult(String loginResult) {
    }

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6289466602115833379L);
    }
}
