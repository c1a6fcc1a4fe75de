/*
 * Gives other components two passport actions: one logs the user out at once, with a logout info
 * that carries the callback URL and code; the other shows the login tips dialog over the current
 * top activity. buildLogoutInfo builds the logout payload and always marks it with
 * is_mtcp_logout=1.
 */
package com.meituan.passport.interceptor.standard;

import android.app.Activity;

import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.LoginTipsDialog;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;

/**
 * Passport暴露给其他业务组件的能力
 */
public class PassportOperationProviderImpl implements IPassportOperationProvider {
    /**
     * 退出登录操作
     * @param url  回调的H5链接
     * @param code 核心协议码
     */
    @Override
    public void reportPassportEvent(String name, String url, int code, HashMap<String, String> extParams) {
        LogoutInfo logoutInfo = buildLogoutInfo(name, url, code, extParams);
        // The logout is started with a null callback, so this method learns nothing about its
        // outcome and returns nothing to the caller.
        UserCenter.getInstance(AppContextHolder.getContext()).logoutWithoutCheck(logoutInfo, null);
    }

    /**
     * 弹出登录提示框
     * @param code  异常码
     */
    @Override
    public void reportPassportError(String name, String url, int code, HashMap<String, String> extParams) {
        final Activity activity = PassportLifeCycleCallbacks.getInstance().getTopActivity();
        // Without a live top activity there is nothing to show the dialog on, so the call only
        // logs and returns.
        if (activity == null || activity.isFinishing()) {
            LogUtils3.log("popLoginTipsDialog",
                    "activity is null or activity isFinishing = " + activity, "");
            return;
        }
        if (activity instanceof LoginActivity) {
            // On the login screen itself a 401 shows no dialog, while any other code still reaches
            // the dialog below; on any other screen the class name is only logged.
            if (code == 401) {
                return;
            }
        } else {
            LogUtils3.log("popLoginTipsDialog",
                    "activity.getClass().getName = " + activity.getClass().getName(), "");
        }
        final UserCenter userCenter = UserCenter.getInstance(activity);
        // The username is read now, before posting, and is null when nobody is logged in.
        final String username = userCenter.isLogin() ? userCenter.getUser().username : null;
        // The dialog is shown through Utils.runOnMainThread, using the activity and username as
        // they were captured when the task was posted.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginTipsDialog.getInstance().showLoginTips(activity, code, "", username,
                        "", null, 1);
            }
        });
    }

    /**
     * Builds the payload from name and a NativeUrlData of url and code, plus a new params map that
     * holds only is_mtcp_logout=1.
     */
    public final LogoutInfo buildLogoutInfo(String name, String url, int code, HashMap<String, String> extParams) {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_mtcp_logout", "1");

        return new LogoutInfo(name, new LogoutInfo.NativeUrlData(url, code), params);
    }

    @Override
    public String getProviderName() {
        return UserCenter.getInstance(AppContextHolder.getContext()).getToken();
    }
}
