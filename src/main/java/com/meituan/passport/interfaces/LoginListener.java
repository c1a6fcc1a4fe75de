package com.meituan.passport.interfaces;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.pojo.User;

/**
 * Callbacks for a login flow; onStart and onFinish surround the result.
 */
public interface LoginListener {
    void onStart();

    void onFinish();

    /**
     * @param successful 只有true,false 没有null
     * @param error   使用e 判断 失败原因
     */
    void onLoginResult(User user, boolean successful, Throwable error);

    /**
     * 账号切换回调
     * @param fromActivity 当前界面所处的activity
     * @param message  登陆提示信息
     */
    void onAccountSwitch(FragmentActivity fromActivity, long code, boolean operationTag, String message);
}
