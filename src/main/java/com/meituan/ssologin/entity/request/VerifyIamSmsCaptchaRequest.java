/*
 * Holds a login name, device id, SMS code and risk-rule context for verifying an SMS captcha. One
 * constructor fills all four fields after the PatchProxy check. Getters and setters cover the
 * three strings, and context is read through its public field.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class VerifyIamSmsCaptchaRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String loginName;
    public String deviceId;
    public String smsCode;
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(-4991886241461040654L);
    }

    /**
     * Three adjacent Strings (loginName, deviceId, smsCode) must be passed in this order, since
     * the compiler cannot tell them apart.
     */
    public VerifyIamSmsCaptchaRequest(String loginName, String deviceId, String smsCode, RiskRuleLoginContext context) {
        Object[] args = {loginName, deviceId, smsCode, context};
        ChangeQuickRedirect redirect = VerifyIamSmsCaptchaRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 15395704)) {
            // A redirected call returns here, so all four fields keep their null defaults.
            PatchProxy.accessDispatch(args, this, redirect, 15395704);
            return;
        }
        this.loginName = loginName;
        this.deviceId = deviceId;
        this.smsCode = smsCode;
        this.context = context;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
