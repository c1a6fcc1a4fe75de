/*
 * Contract the fragment uses to submit a password change; its lifecycle hooks come from
 * LifecycleCallback.
 */
package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.LifecycleCallback;

public interface IModifyPasswordPresenter extends LifecycleCallback {
    /**
     * 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    void changePassword(String oldPassword, String newPassword);
}
