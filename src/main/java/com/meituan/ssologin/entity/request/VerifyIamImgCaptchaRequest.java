/*
 * Carries a device id, the captcha text and a risk-rule context for verifying an image captcha.
 * The constructor sets all three, and getters and setters cover the two strings.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class VerifyIamImgCaptchaRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String deviceId;
    public String captcha;
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(-8834256864292563555L);
    }

    /**
     * deviceId comes before captcha, and both are Strings, so a swapped call still compiles.
     */
    public VerifyIamImgCaptchaRequest(String deviceId, String captcha, RiskRuleLoginContext context) {
        Object[] args = {deviceId, captcha, context};
        ChangeQuickRedirect redirect = VerifyIamImgCaptchaRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 5433252)) {
            // The early return on redirect leaves deviceId, captcha and context null.
            PatchProxy.accessDispatch(args, this, redirect, 5433252);
            return;
        }
        this.deviceId = deviceId;
        this.captcha = captcha;
        this.context = context;
    }

    public String getCaptcha() {
        return this.captcha;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
