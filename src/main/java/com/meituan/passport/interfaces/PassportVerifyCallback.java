/*
 * Extends the base callback so that a failure whose code asks for verification opens the Yoda
 * verification flow on the captured activity. In that case it reads a ticket and request code from
 * the exception data, registers a network-environment provider, reports login state, and starts
 * YodaVerificationHandler. The handler's success, cancel and error callbacks go to
 * onVerifySuccess, onVerifyCancel and onVerifyError, and each also reports to a Skyeye monitor.
 * Every other error goes to onOtherError, and responses go to onVerifyResponse. Whether a code is
 * a captcha cancel code decides if reports count as the first or second verification.
 */
package com.meituan.passport.interfaces;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptionHelper;
import com.meituan.passport.exception.skyeyemonitor.module.SecondSkyeyeMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.handler.YodaVerificationHandler;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class PassportVerifyCallback<T> extends PassportBaseCallback<T> {
    public String loginType;
    public String action;
    /**
     * Held weakly, so it may already be cleared when onError runs; verification is then skipped.
     */
    public WeakReference<FragmentActivity> activityRef;
    /**
     * Only passed into the monitor reports; nothing in this class changes it.
     */
    public boolean verifyEnabled = true;

    /**
     * sceneInfo must be non-null; its loginType and action are copied once and used by every later
     * report.
     */
    public PassportVerifyCallback(FragmentActivity activity, SceneInfo sceneInfo) {
        this.activityRef = new WeakReference<>(activity);
        this.loginType = sceneInfo.loginType;
        this.action = sceneInfo.action;
    }

    @Override
    public void onError(final Call<T> request, @NonNull final ApiException exception) {
        if (ApiExceptionHelper.isCancelVerifyCode(exception.code)) {
            final FragmentActivity innerActivity = getActivity();
            // With the activity gone no verification can open, so the error is dropped without
            // calling any subclass hook.
            if (innerActivity == null) {
                return;
            }

            com.meituan.android.yoda.YodaBusinessConfig builder = null;
            String ticket;
            String requestCode;

            // Code 101157 carries the ticket under userTicket and a query string under param, read
            // as the query of a relative URI. For example, a=1&requestCode=abc becomes
            // ?a=1&requestCode=abc and yields abc. It also gets a confirm text and toast, plus a
            // theme when getYodaThemeStyle does not return -1.
            if (exception.code == 101157) {
                HashMap<String, String> map = Utils.parseDataMap(exception.data, "userTicket", "param");
                ticket = map.get("userTicket");

                Uri uri = Uri.parse("?" + map.get("param"));
                requestCode = uri.getQueryParameter("requestCode");
                builder = com.meituan.android.yoda.YodaBusinessConfig.create()
                            .setText(innerActivity.getResources().getString(R.string.passport_confirm_title))
                        .setToastText(innerActivity.getResources().getString(R.string.passport_confirm_toast));
                int style = YodaSafeUtils.getYodaThemeStyle(innerActivity, 2);
                if (style != -1) {
                    builder.setTheme(style);
                }
            } else {
                // Other verify codes carry ticket and requestCode directly, and builder stays null
                // when it is passed to the handler.
                HashMap<String, String> map = Utils.parseDataMap(exception.data, "ticket", "requestCode");
                ticket = map.get("ticket");
                requestCode = map.get("requestCode");
            }
            registerNetEnvProvider();
            // A captcha cancel code counts as the first verification and any other verify code as
            // the second; this picks both the tracker call and the Skyeye monitor below.
            final boolean isFirstVerify = ApiExceptionHelper.isCaptchaCancelCode(exception.code);
            // The error code itself is reported as the starting state; later, success reports 1
            // and a Yoda error reports its code or -999.
            updateLoginState(innerActivity, isFirstVerify, exception.code);
            // Copied into a final local so the anonymous listener can capture it.
            final String finalTicket = ticket;
            YodaVerificationHandler handler= new YodaVerificationHandler(innerActivity);
            handler.setConfig(builder);
            handler.startVerify(requestCode, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String action, final String responseCode) {
                    // The subclass is told first; an empty responseCode still reaches
                    // onVerifySuccess and is only flagged in the monitor report.
                    onVerifySuccess(exception, action, responseCode, finalTicket);
                    updateLoginState(innerActivity, isFirstVerify, 1);
                    if (!TextUtils.isEmpty(responseCode)) {
                        reportRiskEvent(isFirstVerify);
                    } else {
                        reportVerifyEvent(isFirstVerify, 1, "没有responseCode", "no_response_code");
                    }
                }

                @Override
                public void onCancel(String s) {
                    LogUtils3.log("PassportVerifyCallback.onFail", "YodaVerificationHandler onCancel", "");
                    // Cancel reaches the subclass and the monitor but does not update login state.
                    onVerifyCancel(exception);
                    reportVerifyEvent(isFirstVerify, 0, "取消验证", "cancel");
                }

                @Override
                public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                    // A null Yoda error is logged and reported with -999 in place of its code and
                    // message.
                    LogUtils3.log("PassportVerifyCallback.onFail",
                        "YodaVerificationHandler onError code = " + (error != null ? error.code : "-999"),
                            "onError msg = " + (error != null ? error.message : "-999"));
                    onVerifyError(exception, s, error);
                    updateLoginState(innerActivity, isFirstVerify, error != null ? error.code : -999);
                    reportVerifyEvent(isFirstVerify, error != null ? error.code : -999,
                            "验证失败", "failed");
                }
            });
        } else {
            // An invalid session only adds a log line; it still goes to onOtherError like any
            // other error.
            if (ApiExceptionHelper.isSessionInvalid(exception)) {
                LogUtils3.log("PassportVerifyCallback.onFail", "isRickControlDenied", "");
            }
            onOtherError(request, exception);
        }
    }

    /**
     * 打开验证需要使用fragmentActivity
     */
    public FragmentActivity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * The step gets a first_yoda_verify_ or second_yoda_verify_ prefix, so cancel in a second
     * verification becomes second_yoda_verify_cancel.
     */
    public final void reportVerifyEvent(boolean isFirstVerify, int result, @NonNull String message, @NonNull String step) {
        if (isFirstVerify) {
            SkyeyeMonitor.reportVerify(result, message, loginType, verifyEnabled, "first_yoda_verify_" + step);
        } else {
            SecondSkyeyeMonitor.reportVerify(result, message, loginType, verifyEnabled, "second_yoda_verify_" + step);
        }
    }

    public final void reportRiskEvent(boolean isFirstVerify) {
        if (isFirstVerify) {
            SkyeyeMonitor.reportRisk(loginType, verifyEnabled);
        } else {
            SecondSkyeyeMonitor.reportRisk(loginType, verifyEnabled);
        }
    }

    public final void updateLoginState(FragmentActivity activity, boolean firstVerify, int yodaResult) {
        // First verifications also report the scene action; second ones report only loginType and
        // the result.
        if (firstVerify) {
            //上报第一次验证状态
            PassportTracker.getInstance().reportLoginStateWithAction(activity, loginType, action, yodaResult);
        } else {
            //上报第二次验证状态
            PassportTracker.getInstance().reportLoginState(activity, loginType, yodaResult);
        }
    }

    /**
     * 注册网络环境
     */
    public final void registerNetEnvProvider() {
        // The anonymous provider reads the plugin config on every getNetEnv call, so config
        // changes made after registration are seen; registration is repeated on each verification.
        com.meituan.android.yoda.plugins.d_2.g().n(new com.meituan.android.yoda.plugins.c_2() {
            @Override
            public int getNetEnv() {
                return getNetEnvType(PluginManager.getInstance().getConfig().getNetEnvType());
            }
        });
    }

    // 将配置中的网络环境类型转换为验证组件的环境值
    public final int getNetEnvType(int netType) {
        int netEnvType;
        // Config type 3 maps to 5; every other value, including 0 or a negative one, maps to 1.
        switch (netType) {
            case 3:
                netEnvType = 5;
                break;
            default:
                netEnvType = 1;
        }
        return netEnvType;
    }

    public abstract void onOtherError(Call<T> request, @NonNull ApiException exception);

    /**
     * 请求响应回调
     */
    public abstract void onVerifyResponse(Call<T> request, Response<T> response);

    /**
     * 验证码验证成功
     */
    public abstract void onVerifySuccess(@NonNull final ApiException exception, String action,
                                         final String responseCode, String ticket);

    /**
     * Default no-op; subclasses override it only when they handle verification errors.
     */
    public void onVerifyError(@NonNull final ApiException exception, String action, com.meituan.android.yoda.retrofit.Error error) {}

    public void onVerifyCancel(@NonNull final ApiException exception) {}

    @Override
    public void onResponse(Call<T> request, Response<T> response) {
        // Responses are passed through untouched; subclasses implement onVerifyResponse rather
        // than onResponse.
        onVerifyResponse(request, response);
    }
}
