/*
 * Carries the account, mobile number, SMS code, voice-verification flag and risk-rule context for
 * an SMS-code login. The constructor sets all five after the PatchProxy check. Getters and setters
 * cover the three strings and the context, while isVoiceVerify is read through its public field.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class SmsLoginRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String account;

    public String mobile;
    /**
     * 短信验证码
     */
    public String smsCode;

    public RiskRuleLoginContext context;

    /**
     * Set only by the constructor here; defaults to false when a redirect skips assignment.
     */
    public boolean isVoiceVerify;

    static {
        PaladinFacade.recordId(2996556319061455515L);
    }

    /**
     * Three Strings come first in a fixed order (account, mobile, smsCode), followed by the flag
     * and then the context.
     */
    public SmsLoginRequest(String account, String mobile, String smsCode, boolean isVoiceVerify, RiskRuleLoginContext context) {
        // Boxed as a Byte for the Object array: true becomes (byte) 1 and false becomes (byte) 0.
        Object[] args = {account, mobile, smsCode, new Byte(isVoiceVerify ? (byte) 1 : (byte) 0), context};
        ChangeQuickRedirect redirect = SmsLoginRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 7151598)) {
            // A handled redirect returns here, so every field keeps its default.
            PatchProxy.accessDispatch(args, this, redirect, 7151598);
            return;
        }
        this.account = account;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.context = context;
        this.isVoiceVerify = isVoiceVerify;
    }

    public String getAccount() {
        return this.account;
    }

    public RiskRuleLoginContext getContext() {
        return this.context;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
