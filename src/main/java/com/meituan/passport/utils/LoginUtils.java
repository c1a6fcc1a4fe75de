/*
 * Static helpers for the passport login flow. They finish a login by handing the user to the user
 * center, notifying outer listeners and optionally closing the login screen. They also show a
 * dialog that offers other login methods, keep the last error details in a shared static map, and
 * report logout or account-switch events to the server. Both reporting paths build a request and
 * pass it to sendLogoutReport, which forwards the server's success or failure to the caller's
 * callback. The account-switch path also stores the previous user as exchangeable once the server
 * returns a ticket.
 */
package com.meituan.passport.utils;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.ExchangeableUserManager;
import com.meituan.passport.PassportDebugConfig;
import com.meituan.passport.PassportLoginManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.clickaction.ParamWrapper;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.DomainBabelMge;
import com.meituan.passport.exception.skyeyemonitor.module.ExchangeUserMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LoginSuccessMonitor;
import com.meituan.passport.outer.OuterLoginNotifier;
import com.meituan.passport.pojo.ExchangeableUser;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.ResetTokenData;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ReportLogInfoRequest;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginUtils {

    /**
     * Builds a JSON string from the traced logout method and whether this is the main process,
     * adding component, scene and extra info only when logoutInfo is non-null. Any throwable while
     * building leaves result null, so callers get null instead of an exception.
     */
    public static String buildLogoutInfoJson(@Nullable LogoutInfo logoutInfo) {
        String result = null;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("methodDetail", LogoutMethodTracer.getInstance().getMethodDetail());
            jsonObj.put("isMainProcess", ProcessUtils.isMainProcess(AppContextHolder.getContext()));
            if (null != logoutInfo) {
                jsonObj.put("componentName", logoutInfo.getComponentName());
                jsonObj.put("logoutScenes", logoutInfo.getLogoutScene());
                jsonObj.put("extraInfo", logoutInfo.getLogoutExtraInfo());
            }
            result = jsonObj.toString();
        } catch (Throwable throwable) {
            // doing nothing
        }

        return result;
    }

    /**
     * 设置错误信息
     */
    public static void setErrorInfo(int errorCode, String message, String type) {
        // A new map is assigned on each call rather than clearing the old one, so a map already
        // returned by getErrorInfo keeps its earlier values.
        errorInfo = new HashMap<>();
        errorInfo.put("code", errorCode);
        errorInfo.put("message", message);
        errorInfo.put("type", type);
    }

    /**
     * Returns the shared map itself, which stays null until setErrorInfo has run once.
     */
    public static Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Returns without showing anything when activity or exception is null. The dialog shows the
     * exception's message. Its button records the click and starts the other-login flow, while
     * closing goes to the empty onDialogButtonClick.
     */
    public static void showLoginOtherAccountDialog(final FragmentActivity activity, Exception exception) {
        if (activity == null || exception == null) {
            return;
        }
        int layout = R.layout.passport_recommend_center_dialog;
        String title = Utils.getString(activity, R.string.passport_recommend_login_other_login_methods);
        final ConfirmDialog dialog = ConfirmDialog.Builder.create()
                .setLayout(layout)
                .setType(3)
                .setMessage(exception.getMessage())
                .setButtonText(title)
                .setCloseListener(LoginUtils::onDialogButtonClick)
                .setButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportTracker.getInstance().trackOtherLoginClick(activity);
                        PassportLoginManager.getInstance().startOtherLogin(activity);
                        DomainBabelMge.reportClick("没有手机号弹窗", "登录其他账号");
                    }
                })
                .setCancelable(true).build();

        dialog.setCancelable(false);
        // 在主线程中展示弹窗
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.show(activity.getSupportFragmentManager(), "loginOtherAccountDialog");
                //MtLog量打点,曝光
                PassportTracker.getInstance().trackDialogExposure(activity);
                //babel打点,曝光
                DomainBabelMge.reportExposure("没有手机号弹窗");
            }
        });
    }

    public static void onDialogButtonClick(View v) {
    }

    /**
     * Static state shared by every caller; it is null until setErrorInfo runs and is replaced
     * wholesale on each call.
     */
    public static Map<String, Object> errorInfo;

    /**
     * 是否是可恢复的错误编码
     */
    public static boolean isRecoverableCode(int errorCode) {
        // Only the exact codes 300, 400 and 500 count as recoverable; for example, 401 returns
        // false.
        return errorCode == 300 || errorCode == 400 || errorCode == 500;
    }

    public static void finishLoginActivity(FragmentActivity activity) {
        // Skipping an activity that is already finishing keeps the result and the finish
        // notification from being sent a second time.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The result is set before finish so the calling screen receives RESULT_OK; the notifier
        // is given this app's package name.
        activity.setResult(FragmentActivity.RESULT_OK);
        com.meituan.passport.LoginFinishNotifier.notifyFinished(activity, activity.getPackageName());
        activity.finish();
        OfflineInfoWriter.write("LoginUtils.finish", "login activity has finished ", "");
    }

    public static void login(User user, final FragmentActivity activity, int loginType, int createUserApiType, boolean isFinish) {
        // A null user, a null activity or a finishing activity aborts the whole login, including
        // the success monitor and the offline log.
        if (user == null || activity == null || activity.isFinishing()) {
            if (PassportDebugConfig.isDebug()) {
                System.out.println("LoginActivity-->LoginUtils:login:user is null or activity is null");
            }
            return;
        }
        if (PassportLoginManager.getInstance().isLoginMonitorEnabled()) {
            LoginSuccessMonitor.report();
        }
        completeLogin(user, activity, loginType, createUserApiType, isFinish);
        // The auth ticket is only logged as "***" or "null", so its value never reaches the
        // offline log.
        OfflineInfoWriter.write("LoginUtils.login", "userid = " + user.id + ",loginAuthTicket = " + (user.loginAuthTicket != null ? "***" : "null"), "createUserApiType = " + createUserApiType);
    }

    /**
     * 账号体系初始化
     *
     * @param apiType   登录来源类型
     * @param isFinish  是否关闭Login界面
     */
    public static void completeLogin(User user, final FragmentActivity activity, int loginType, int apiType, boolean isFinish) {
        // For a null user, loginSuccess is skipped, but outer listeners are still notified and the
        // activity may still be finished.
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (user != null) {
            userCenter.loginSuccess(user, loginType, apiType);
        }
        OuterLoginNotifier.getInstance().notifyLoginSuccess();

        if (isFinish) {
            finishLoginActivity(activity);
        }
    }

    public static void reportExchangeableUserLogin(final User oldUser, final User currentUser) {
        if (currentUser == null) {
            return;
        }
        // The manager's current user is updated whenever currentUser is non-null. The report below
        // is sent only when the old user has a non-empty token that differs from the new one; for
        // example, logging in again with the same token returns here.
        ExchangeableUserManager.getInstance().updateCurrentUser(currentUser);
        if (oldUser == null || TextUtils.isEmpty(oldUser.token) || TextUtils.equals(oldUser.token, currentUser.token)) {
            return;
        }
        //1.reset token接口(A换B)
        ReportLogInfoRequest request = new ReportLogInfoRequest();
        // The old token goes out both as the request token and as oldToken, next to the new token.
        request.token = ParamWrapper.of(oldUser.token);
        request.oldToken = ParamWrapper.of(oldUser.token);
        request.newToken = ParamWrapper.of(currentUser.token);
        String unionId = "";
        // If the local id cannot be read, unionId stays an empty string and the report is still
        // sent.
        try {
            unionId = OneIdHandler.getInstance(AppContextHolder.getContext()).getLocalOneId();
        } catch (Exception ignored) {
        }
        request.unionId = ParamWrapper.of(unionId);
        // The account-switch report always uses this fixed exit type, unlike reportUserLogout,
        // which takes its exit type from the caller.
        request.exitType = ParamWrapper.of(15000);
        sendLogoutReport(request, new ICallbackBase<ResetTokenData>() {
            @Override
            public void onSuccess(ResetTokenData result) {
                OfflineInfoWriter.write("ReportLogInfoUtils.reportExChangeableUserLogin.onSuccess", "", "");
                // The old user's profile fields are copied first, but the entry is stored only
                // when the response has data. An empty ticket is still stored and is then reported
                // to the monitor as a failure.
                ExchangeableUser exchangeableUser = new ExchangeableUser();
                exchangeableUser.phoneNum = oldUser.mobile;
                exchangeableUser.userId = oldUser.id;
                exchangeableUser.userName = oldUser.username;
                exchangeableUser.avatarUrl = oldUser.avatarurl;
                if (result == null || result.data == null) {
                    return;
                }
                exchangeableUser.ticket = result.data.ticket;
                ExchangeableUserManager.getInstance().addExchangeableUser(exchangeableUser);
                //监控下返回数据是否空
                if (TextUtils.isEmpty(exchangeableUser.ticket)) {
                    ExchangeUserMonitor.reportFailure(new ApiException("换登数据上报成功但无ticket", -10000, ""));
                } else {
                    ExchangeUserMonitor.reportSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                ApiException apiException = null;
                // Only a cause of type ApiException is handed to the monitor; any other failure
                // reports null, while the log still records the throwable's own message.
                if (e != null && e.getCause() instanceof ApiException) {
                    apiException = (ApiException) e.getCause();
                }
                OfflineInfoWriter.write("ReportLogInfoUtils.reportExChangeableUserLogin.onFailed", "exception is: ", null != apiException ? apiException.getMessage() : (null != e ? e.getMessage() : ""));
                ExchangeUserMonitor.reportFailure(apiException);
            }
        });
    }

    /**
     * Sends the caller's token and exit type together with the logout info JSON, which is null if
     * building it failed.
     */
    public static void reportUserLogout(String token, int exitType, @Nullable LogoutInfo logoutInfo) {
        //2.上报用户退出信息
        ReportLogInfoRequest requestNonExChangeable = new ReportLogInfoRequest();
        requestNonExChangeable.token = ParamWrapper.of(token);

        String unionId = "";
        try {
            unionId = OneIdHandler.getInstance(AppContextHolder.getContext()).getLocalOneId();
        } catch (Exception ignored) {
        }
        requestNonExChangeable.unionId = ParamWrapper.of(unionId);
        requestNonExChangeable.exitType = ParamWrapper.of(exitType);
        requestNonExChangeable.logoutInfo = ParamWrapper.of(LoginUtils.buildLogoutInfoJson(logoutInfo));

        sendLogoutReport(requestNonExChangeable, new ICallbackBase<ResetTokenData>() {
            @Override
            public void onSuccess(ResetTokenData result) {
                OfflineInfoWriter.write("ReportLogInfoUtils.reportUserLogoutInfo.onSuccess", "", "");
                // The traced method detail is cleared only after a successful report, so a failed
                // report leaves it for the next logout report.
                LogoutMethodTracer.getInstance().setMethodDetail(null);
            }

            @Override
            public void onFailed(Throwable e) {
                OfflineInfoWriter.write("ReportLogInfoUtils.reportUserLogoutInfo.onFailed", "exception is: ", null != e ? e.getMessage() : "");
            }
        });
    }

    public static void sendLogoutReport(ReportLogInfoRequest request, ICallbackBase<ResetTokenData> callback) {
        // Each call starts a new thread. The token and refresh token that go with the call are
        // read from PageDataManager when the thread runs, not taken from the request. If that
        // token is empty, the thread returns and the callback is never invoked.
        Jarvis.newThread("thread-reportUserLogoutInfo", new Runnable() {
            @Override
            public void run() {
                String token = PageDataManager.getToken();
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                String refreshToken = PageDataManager.getRefreshToken();
                Call<ResetTokenData> call = PageDataManager.getApiService().reportLogoutInfo(token, refreshToken, request.buildParams());
                OfflineInfoWriter.write("ReportLogInfoUtils.requestResetToken", "start to report", "");
                // enqueue returns at once, so the log line after it is written without waiting for
                // the response.
                call.enqueue(new Callback<ResetTokenData>() {

                    @Override
                    public void onFailure(Call<ResetTokenData> call, Throwable t) {
                        // The failure is reported before it is passed to the callback, so a null
                        // callback still gets the failure recorded.
                        Utils.reportException(getClass(), t);
                        if (callback != null) {
                            callback.onFailed(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<ResetTokenData> call, Response<ResetTokenData> response) {
                        // A null response, an empty body or an unsuccessful status returns without
                        // calling either callback method, so callers are not told about, for
                        // example, an HTTP 500.
                        if (null == response || response.body() == null || !response.isSuccessful()) {
                            return;
                        }
                        ResetTokenData resetTokenData = response.body();
                        if (callback != null) {
                            callback.onSuccess(resetTokenData);
                        }
                    }
                });
                OfflineInfoWriter.write("ReportLogInfoUtils.reportUserLogoutInfo", "unionId is: ", "unionId: " + request.unionId);
            }
        }).start();
    }
}
