/*
 * Holds what a mobile SMS-code login sends: country code, mobile number, client id, the code, a
 * voice-verification flag and a risk-rule login context. The constructor fills all six fields in
 * one step unless PatchProxy takes the call. After that, getters and setters read or replace the
 * four string fields one at a time.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class NativeMobileSmsCodeLoginRequestDTO {
    /**
     * Shared by every instance; the constructor passes it to PatchProxy.isSupport along with the
     * argument array and a fixed method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String clientId;
    public String interCode;
    public String mobile;
    public String smsCode;
    public boolean isVoiceVerify;

    public RiskRuleLoginContext context;

    static {
        // Runs once, when the class is first initialised, before any constructor call.
        PaladinFacade.recordId(-8679426038158598388L);
    }

    public NativeMobileSmsCodeLoginRequestDTO(String interCode, String mobile, String clientId, String smsCode, boolean isVoiceVerify, RiskRuleLoginContext context) {
        // The boolean is boxed as a Byte for the Object array: true becomes (byte) 1 and false
        // becomes (byte) 0.
        Object[] args = {interCode, mobile, clientId, smsCode, new Byte(isVoiceVerify ? (byte) 1 : (byte) 0), context};
        ChangeQuickRedirect redirect = NativeMobileSmsCodeLoginRequestDTO.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 11142040)) {
            // When the redirect handles the call, the constructor returns here and assigns
            // nothing, so every string stays null and isVoiceVerify stays false.
            PatchProxy.accessDispatch(args, this, redirect, 11142040);
            return;
        }
        this.interCode = interCode;
        this.mobile = mobile;
        this.clientId = clientId;
        this.smsCode = smsCode;
        this.isVoiceVerify = isVoiceVerify;
        this.context = context;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getInterCode() {
        return this.interCode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setInterCode(String interCode) {
        this.interCode = interCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
