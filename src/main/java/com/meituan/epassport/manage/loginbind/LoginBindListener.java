/*
 * Default bind-screen callbacks that consume nothing: both return false, so the fragment runs its
 * own toast-and-finish handling unless a subclass returns true.
 */
package com.meituan.epassport.manage.loginbind;

import com.meituan.robust.ChangeQuickRedirect;

public class LoginBindListener {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1806236293273086631L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 点击跳过绑定
     *
     * @return 是否消费事件
     */
    public boolean onSkipBind() {
        return false;
    }

    /**
     * 点击绑定成功
     *
     * @return 是否消费事件
     */
    public boolean onBindSuccess() {
        return false;
    }
}
