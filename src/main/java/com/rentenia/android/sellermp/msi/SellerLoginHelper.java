/*
 * Drives the seller login: opening the login screen, registering login and sign-up handlers with
 * the passport SDK, and finishing a successful login. startLoginFlow registers both handler sets
 * with the same hook and LoginCallback, and the SDK then calls them as the user logs in, signs up
 * or presses back. Every success handler goes through onLoginSucceeded into completeLogin, which
 * saves the session, opens the home page and gives the LoginCallback either the token or an error.
 * Each handler also reports its outcome to click tracking and to the "native_login_success_rate"
 * metric.
 */
package com.rentenia.android.sellermp.msi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.AppTaskUtils;
import com.rentenia.android.sellermp.epassport.LoginSessionManager;
import com.rentenia.android.sellermp.epassport.SellerAppEpassportLoginActivity;
import com.rentenia.android.sellermp.utils.ClickTracker;
import com.rentenia.android.sellermp.utils.MetricsReporter;
import com.rentenia.android.sellermp.utils.Navigator;
import com.rentenia.android.toast.KLToast;
import com.rentenia.android.ui.kldialog.KLDialog;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.signup.EPassportSignUpActivity;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.plugins.PluginRegistry;
import com.meituan.epassport.base.plugins.callbacks.ActivityCallback;
import com.meituan.epassport.base.plugins.callbacks.SignUpCallback;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家端登录工具
 * 登录相关主逻辑
 */
public class SellerLoginHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4969822811528272565L);
    }

    /**
     * 启动登录页面
     */
    public static void startLoginActivity(Activity activity, boolean hide, String hook) {
        Object[] objArr = {activity, hide ? (byte) 1 : (byte) 0, hook};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 916990)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 916990);
            return;
        }
        // An invalid activity is ignored silently: no screen opens and no callback fires.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        Intent intent = new Intent(activity, SellerAppEpassportLoginActivity.class);
        Bundle bundle = new Bundle();
        // interceptBackPressed reads hide_close back to decide whether a back press needs a
        // confirm dialog; epassport_hook carries the caller's hook string to the login screen.
        bundle.putBoolean("hide_close", hide);
        bundle.putString("epassport_hook", hook);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 登录流程处理完毕
     */
    public static void completeLogin(FragmentActivity activity, TokenBaseModel tokenBaseModel, LoginCallback loginCallback) {
        Object[] objArr = {activity, tokenBaseModel, loginCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2409239)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2409239);
            return;
        }
        // A null model reports 400003 and stops, so nothing is saved and the home page does not
        // open.
        if (tokenBaseModel == null) {
            loginCallback.onError(400003, "用户信息为空");
        } else {
            String accessToken = tokenBaseModel.getAccessToken().getAccessToken();
            // The session stores the account id as a string, the login name and the token. The
            // session is saved and the home page opened before the token is checked, so an empty
            // token still reaches both before error 400001 is reported.
            LoginSessionManager.saveUserInfo(new LoginSessionManager.LoginUserInfo(String.valueOf(tokenBaseModel.getBizAcct().getId()), tokenBaseModel.getBizAcct().getLogin(), accessToken));
            Navigator.openHomePage(activity);
            if (TextUtils.isEmpty(accessToken)) {
                loginCallback.onError(400001, "");
            } else {
                loginCallback.onTokenReady(tokenBaseModel, accessToken);
            }
        }
    }

    /**
     * Both registrations get the same hook and callback. The login handler is stored under the
     * hook, while the sign-up handler is set without it and keeps the hook only to reopen the
     * login screen.
     */
    public static void startLoginFlow(String hook, final LoginCallback callback) {
        Object[] objArr = {hook, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10064367)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10064367);
            return;
        }
        registerLoginPlugin(hook, callback);
        registerSignUpPlugin(hook, callback);
    }

    /**
     * Shared by every success handler in both plugins; it only forwards to completeLogin.
     */
    public static void onLoginSucceeded(FragmentActivity activity, TokenBaseModel tokenBaseModel, LoginCallback loginCallback) {
        completeLogin(activity, tokenBaseModel, loginCallback);
    }

    /**
     * 注册登录回调
     */
    public static void registerLoginPlugin(String hook,
                                            final LoginCallback loginCallback) {
        Object[] objArr = {hook, loginCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15990759)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15990759);
            return;
        }
        PluginRegistry.putCallback(hook, new ActivityCallback() {
            // 弹窗确认后进入注册页
            @Override
            public boolean handleAccountNotExist(final FragmentActivity fragmentActivity, String message) {
                new KLDialog.Builder2(fragmentActivity).setTitle("")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                EPassportSdkManager.startSignUpActivity(fragmentActivity);
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).create().showSafely();
                return true;
            }

            // 隐藏关闭按钮时弹窗确认
            @Override
            public boolean interceptBackPressed(final Activity activity) {
                // Only a screen started with hide_close true gets the dialog and a true result. A
                // null activity, intent or extras, or hide_close false, returns false.
                if (!(activity == null || activity.getIntent() == null)) {
                    Bundle extras = activity.getIntent().getExtras();
                    if (extras != null && extras.getBoolean("hide_close")) {
                        new KLDialog.Builder2(activity).setTitle("")
                                .setPositiveButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // The app exit is requested before the callback receives
                                        // warning 500001.
                                        AppTaskUtils.exitApp();
                                        loginCallback.onWarning(500001, "");
                                    }
                                }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                }).create().showSafely();
                        return true;
                    }
                }
                return false;
            }

            // 登录失败
            @Override
            public boolean handleLoginError(final FragmentActivity fragmentActivity, Throwable error) {
                String msg = "";
                // A ServerException with code 1004 shows no toast and leaves msg empty. Any other
                // ServerException toasts its errorMessage, and any other error toasts
                // getMessage(), each falling back to an empty string when blank. msg then becomes
                // the fail-reason tag below.
                if (error instanceof ServerException) {
                    ServerException serverException = (ServerException) error;
                    if (serverException.code != 1004) {
                        msg = (TextUtils.isEmpty(serverException.errorMessage)) ? "" : serverException.errorMessage;
                        KLToast.show(fragmentActivity, msg);
                    }
                } else {
                    msg = (TextUtils.isEmpty(error.getMessage())) ? "" : error.getMessage();
                    KLToast.show(fragmentActivity, msg);
                }
                // Reports a failed attempt (login_status 0) to click tracking and to the
                // success-rate metric with method "login"; no LoginCallback method is called on
                // this path.
                Map<String, Object> value_map = new HashMap<String, Object>(1);
                value_map.put("login_status", 0);
                ClickTracker.reportClickWithTags(fragmentActivity, "", "", value_map);
                Map<String, String> map = new HashMap<String, String>(3);
                map.put("loginMethod", "login");
                map.put("loginStatus", "0");
                map.put("loginFailReason", msg);
                MetricsReporter.reportResult("native_login_success_rate", map, false);
                KLLogger.getInstance().debug("", msg);
                return true;
            }

            // 登录成功
            @Override
            public boolean handleLoginSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel) {
                // Login time and source are recorded before completeLogin, so they are set even
                // when completeLogin reports an error.
                LoginSessionManager.updateLoginTime();
                LoginSessionManager.setLoginSource("TOKEN_SOURCE_LOGIN");
                SellerLoginHelper.onLoginSucceeded(fragmentActivity, tokenBaseModel, loginCallback);
                // The attempt is counted as a success with method "login" only after completeLogin
                // has returned.
                Map<String, Object> value_map = new HashMap<String, Object>(1);
                value_map.put("login_status", 1);
                ClickTracker.reportClickWithTags(fragmentActivity, "", "", value_map);
                Map<String, String> map = new HashMap<String, String>(2);
                map.put("loginMethod", "login");
                map.put("loginStatus", "1");
                MetricsReporter.reportResult("native_login_success_rate", map, true);
                KLLogger.getInstance().debug("用户登录成功, 账号: {0}", tokenBaseModel.getBizAcct().getLogin());
                return true;
            }

            // 进入注册页
            @Override
            public boolean handleSignUp(FragmentActivity fragmentActivity) {
                Intent intent = new Intent(fragmentActivity, EPassportSignUpActivity.class);
                // setFlags replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragmentActivity.startActivity(intent);
                return true;
            }

            // 微信一键登录成功
            @Override
            public boolean handleTokenLoginSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel) {
                // Same sequence as handleLoginSuccess; only the metric's loginMethod differs
                // ("wxBind").
                LoginSessionManager.updateLoginTime();
                LoginSessionManager.setLoginSource("TOKEN_SOURCE_LOGIN");
                SellerLoginHelper.onLoginSucceeded(fragmentActivity, tokenBaseModel, loginCallback);
                Map<String, Object> value_map = new HashMap<String, Object>(1);
                value_map.put("login_status", 1);
                ClickTracker.reportClickWithTags(fragmentActivity, "", "", value_map);
                Map<String, String> map = new HashMap<String, String>(2);
                map.put("loginMethod", "wxBind");
                map.put("loginStatus", "1");
                MetricsReporter.reportResult("native_login_success_rate", map, true);
                KLLogger.getInstance().debug("微信一键登录成功, 账号: {0}", tokenBaseModel.getBizAcct().getLogin());
                return true;
            }
        });
    }

    /**
     * The sign-up handlers mirror the login ones: errors are toasted and counted, success goes
     * through onLoginSucceeded, and the hook is used only to reopen the login screen.
     */
    public static void registerSignUpPlugin(final String hook, final LoginCallback loginCallback) {
        Object[] objArr = {hook, loginCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3739599)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3739599);
            return;
        }
        PluginRegistry.setSignUpCallback(new SignUpCallback() {

            // 注册失败
            @Override
            public boolean handleSignUpError(FragmentActivity fragmentActivity, Throwable error) {
                String msg = "";
                // Same message rules as handleLoginError, including no toast for code 1004, but
                // the metric is tagged with method "signUp".
                if (error instanceof ServerException) {
                    ServerException serverException = (ServerException) error;
                    if (serverException.code != 1004) {
                        msg = (TextUtils.isEmpty(serverException.errorMessage)) ? "" : serverException.errorMessage;
                        KLToast.show(fragmentActivity, msg);
                    }
                } else {
                    msg = (TextUtils.isEmpty(error.getMessage())) ? "" : error.getMessage();
                    KLToast.show(fragmentActivity, msg);
                }
                Map<String, Object> value_map = new HashMap<String, Object>(1);
                value_map.put("login_status", 0);
                ClickTracker.reportClickWithTags(fragmentActivity, "", "", value_map);
                Map<String, String> map = new HashMap<String, String>(3);
                map.put("loginMethod", "signUp");
                map.put("loginStatus", "0");
                map.put("loginFailReason", msg);
                MetricsReporter.reportResult("native_login_success_rate", map, false);
                KLLogger.getInstance().debug("用户注册成功, 失败信息: {0}", msg);
                return true;
            }

            // 注册成功
            @Override
            public boolean handleSignUpSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel) {
                LoginSessionManager.updateLoginTime();
                // Marks the session source as sign-up rather than login; the rest matches
                // handleLoginSuccess.
                LoginSessionManager.setLoginSource("TOKEN_SOURCE_SIGNUP");
                SellerLoginHelper.onLoginSucceeded(fragmentActivity, tokenBaseModel, loginCallback);
                Map<String, Object> value_map = new HashMap<String, Object>(1);
                value_map.put("login_status", 1);
                ClickTracker.reportClickWithTags(fragmentActivity, "", "", value_map);
                Map<String, String> map = new HashMap<String, String>(2);
                map.put("loginMethod", "signUp");
                map.put("loginStatus", "1");
                MetricsReporter.reportResult("native_login_success_rate", map, true);
                KLLogger.getInstance().debug("用户注册成功, 账号: {0}", tokenBaseModel.getBizAcct().getLogin());
                return true;
            }

            // 返回登录页
            @Override
            public boolean handleLoginClick(FragmentActivity fragmentActivity) {
                // Reopens the login screen with hide set to false, so its back press is not
                // intercepted by the confirm dialog.
                SellerLoginHelper.startLoginActivity(fragmentActivity, false, hook);
                return true;
            }
        });
    }
}
