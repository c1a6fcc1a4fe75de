/*
 * Defines the callbacks a presenter uses to drive the account chooser: the account list to show
 * and the outcome of a login as success, cancel or error.
 */
package com.meituan.epassport.base.login.chooseaccount;

import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;

import java.util.List;

/**
 * 账号选择的页面
 */
public interface ChooseAccountView extends ActivityHost {

    /**
     * 显示账号列表
     *
     * @param accounts 账号列表
     */
    void showAccounts(List<NeedAcctSwitch> accounts);

    /**
     * 登录成功的回调
     *
     * @param tokenBaseModel TokenBaseModel
     */
    void onLoginSuccess(TokenBaseModel tokenBaseModel);

    /**
     * 回调用户取消登录
     */
    void onLoginCancel();

    /**
     * 登录失败接口的回调
     *
     * @param throwable Throwable
     */
    void onLoginError(Throwable throwable);

    /**
     * These three have no doc; the fragment implements all of them as no-ops.
     */
    void onRefresh();

    void onNetworkError(Throwable throwable);

    void onFail(Throwable throwable);

}
