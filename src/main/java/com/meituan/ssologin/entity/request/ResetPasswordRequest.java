/*
 * Holds a login name, the new password entered twice, a device id and a risk-rule context for a
 * password reset. The constructor stores both password copies as given without comparing them.
 * Each field except context then has a plain getter and setter.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class ResetPasswordRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String loginName;
    public String newPassword1;
    /**
     * Kept separately from newPassword1, and nothing here checks that the two match.
     */
    public String newPassword2;
    public String deviceId;
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(5840678191829111533L);
    }

    /**
     * Parameter order, array order and assignment order are the same: loginName, newPassword1,
     * newPassword2, deviceId, context.
     */
    public ResetPasswordRequest(String loginName, String newPassword1, String newPassword2, String deviceId, RiskRuleLoginContext context) {
        Object[] args = {loginName, newPassword1, newPassword2, deviceId, context};
        ChangeQuickRedirect redirect = ResetPasswordRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 4274877)) {
            // On redirect none of the five fields is set.
            PatchProxy.accessDispatch(args, this, redirect, 4274877);
            return;
        }
        this.loginName = loginName;
        this.newPassword1 = newPassword1;
        this.newPassword2 = newPassword2;
        this.deviceId = deviceId;
        this.context = context;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getNewPassword1() {
        return this.newPassword1;
    }

    public String getNewPassword2() {
        return this.newPassword2;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNewPassword1(String newPassword1) {
        this.newPassword1 = newPassword1;
    }

    public void setNewPassword2(String newPassword2) {
        this.newPassword2 = newPassword2;
    }
}
