/*
 * Bundles a login name, device id, mobile number and risk-rule context for sending an SMS captcha.
 * The constructor assigns all four at once. Getters and setters cover every field but context.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class SendIamSmsCaptchaRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String loginName;
    public String deviceId;
    public String mobile;
    /**
     * No accessor exists for this field, so callers use the public field directly.
     */
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(2669514353700186565L);
    }

    /**
     * deviceId sits between loginName and mobile, and these three adjacent Strings can be swapped
     * in a call without a compile error.
     */
    public SendIamSmsCaptchaRequest(String loginName, String deviceId, String mobile, RiskRuleLoginContext context) {
        Object[] args = {loginName, deviceId, mobile, context};
        ChangeQuickRedirect redirect = SendIamSmsCaptchaRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 4809061)) {
            // The early return leaves every field null.
            PatchProxy.accessDispatch(args, this, redirect, 4809061);
            return;
        }
        this.loginName = loginName;
        this.deviceId = deviceId;
        this.mobile = mobile;
        this.context = context;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
