/*
 * Mutable holder for one account's identifiers, names and phone details, with public fields
 * mirrored by plain getters and setters. Only setId, setBizId, setEntId and toString consult
 * PatchProxy first. Each of these packs its arguments into an Object array. When
 * PatchProxy.isSupport accepts the call under the method's fixed id, the method hands the call to
 * accessDispatch and skips its own body. Because the fields are public, direct writes bypass the
 * setters and any such redirect.
 */
package com.meituan.ssologin.entity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountInfo {
    /**
     * Static slot passed to every PatchProxy check in this class and shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public int currentAccount;
    public String loginName;
    public String account; //账号
    public String entName; //组织名称
    public long bizId;
    public long entId;
    public String bizName;
    public String interCode; //国际手机号区号
    public String mobile; //手机号

    static {
        // Runs once at class load, before any instance exists, passing this class's fixed id to
        // PaladinFacade.
        PaladinFacade.recordId(-2856060075343474615L);
    }

    public String getAccount() {
        return account;
    }

    public long getBizId() {
        return bizId;
    }

    public String getBizName() {
        return bizName;
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public long getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public long getId() {
        return id;
    }

    public String getInterCode() {
        return interCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBizId(long bizId) {
        // The primitive long is boxed because PatchProxy receives arguments as an Object array;
        // setEntId and setId do the same.
        Object[] os = {new Long(bizId)};
        ChangeQuickRedirect changeQuickRedirect = AccountInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16535918)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16535918);
            return;
        }
        // Reached only when no redirect took the call; otherwise bizId keeps its previous value.
        this.bizId = bizId;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setCurrentAccount(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    public void setEntId(long entId) {
        Object[] os = {new Long(entId)};
        ChangeQuickRedirect changeQuickRedirect = AccountInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12541433)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12541433);
            return;
        }
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setId(long id) {
        Object[] os = {new Long(id)};
        ChangeQuickRedirect changeQuickRedirect = AccountInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16180176)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16180176);
            return;
        }
        this.id = id;
    }

    public void setInterCode(String interCode) {
        this.interCode = interCode;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AccountInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1941290)) {
            // A redirected call returns the redirect's result cast to String, and the
            // concatenation below is then skipped.
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1941290);
        }
        // Null strings print as null inside the quotes; with id 5 and everything else unset, the
        // text starts AccountInfo{id=5, currentAccount=0, loginName='null'.
        return "AccountInfo{" +
                "id=" + id +
                ", currentAccount=" + currentAccount +
                ", loginName='" + loginName + '\'' +
                ", account='" + account + '\'' +
                ", entName='" + entName + '\'' +
                ", bizId='" + bizId + '\'' +
                ", entId='" + entId + '\'' +
                ", bizName='" + bizName + '\'' +
                ", interCode='" + interCode + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
