/*
 * Boolean flags, reached through TokenBaseModel.needChange, that mark which account follow-up
 * steps apply. They cover binding a mobile, changing the contact, login, name or password, a
 * password-change reminder, and needChangeRepetition. Every flag defaults to false, so a flag that
 * is never set reads as no change needed. The getters and setters only read and write the flags,
 * so callers that combine them decide any priority or order between them.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class NeedChangeModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean needBindMobile;         // 是否需要绑定手机
    public boolean needChangeContact;      // 是否需要修改联系方式
    public boolean needChangeLogin;        // 是否需要修改登录名
    public boolean needChangeName;         // 是否需要修改账号名
    public boolean needChangePassword;     // 是否需要修改密码
    /**
     * This flag is separate from needChangePassword, so a reminder and a required change can each
     * be true or false on their own.
     */
    public boolean needChangePasswordRemind;     // 是否需要提醒用户改密码
    public boolean needChangeRepetition;

    static {
        // Registers this class's id with PaladinFacade once, when the class is first loaded.
        PaladinFacade.recordId(-2639455503830185535L);
    }

    public boolean isNeedBindMobile() {
        return needBindMobile;
    }

    public boolean isNeedChangeContact() {
        return needChangeContact;
    }

    public boolean isNeedChangeLogin() {
        return this.needChangeLogin;
    }

    public boolean isNeedChangeName() {
        return this.needChangeName;
    }

    public boolean isNeedChangePassword() {
        return this.needChangePassword;
    }

    public boolean isNeedChangePasswordRemind() {
        return this.needChangePasswordRemind;
    }

    public boolean isNeedChangeRepetition() {
        return this.needChangeRepetition;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
    }

    public void setNeedChangeContact(boolean needChangeContact) {
        this.needChangeContact = needChangeContact;
    }

    public void setNeedChangeLogin(boolean needChangeLogin) {
        this.needChangeLogin = needChangeLogin;
    }

    public void setNeedChangeName(boolean needChangeName) {
        this.needChangeName = needChangeName;
    }

    public void setNeedChangePassword(boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
    }

    public void setNeedChangePasswordRemind(boolean needChangePasswordRemind) {
        this.needChangePasswordRemind = needChangePasswordRemind;
    }

    public void setNeedChangeRepetition(boolean needChangeRepetition) {
        this.needChangeRepetition = needChangeRepetition;
    }
}
