/*
 * Holds the values sent to check an SMS or voice captcha: the account, the mobile number, the
 * typed code, a RiskRuleLoginContext and a flag for voice delivery. It also holds clientId,
 * authStyle and tgc, which only their setters fill in. The five-argument constructor first asks
 * PatchProxy whether a replacement exists for it. If one does, the constructor hands over all its
 * arguments and returns without assigning anything; otherwise it copies its arguments into the
 * public fields.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class VerifySmsCaptchaRequest {

    /**
     * The constructor reads this before setting any field, and its body is skipped only when
     * PatchProxy.isSupport accepts this redirect for the constructor's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-863260175920483593L);
    }

    public String account;
    public String mobile;
    public String smsCode;
    public RiskRuleLoginContext context;
    public boolean isVoiceVerify;
    public String clientId;
    public String authStyle;
    public String tgc;


    public VerifySmsCaptchaRequest(String account, String mobile, String smsCode, boolean isVoiceVerify, RiskRuleLoginContext context) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so all five arguments fit
        // one Object array in parameter order.
        Object[] os = {account, mobile, smsCode, new Byte(isVoiceVerify ? (byte) 1 : (byte) 0), context};
        ChangeQuickRedirect changeQuickRedirect = VerifySmsCaptchaRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3239095)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3239095);
            return;
        }
        // Only these five fields are set here; clientId, authStyle and tgc keep their default null
        // until setClientId, setAuthStyle or setTgc is called.
        this.account = account;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.context = context;
        this.isVoiceVerify = isVoiceVerify;
    }

    public String getAccount() {
        return account;
    }

    public String getAuthStyle() {
        return authStyle;
    }

    public String getClientId() {
        return clientId;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getTgc() {
        return tgc;
    }

    public boolean isVoiceVerify() {
        return isVoiceVerify;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthStyle(String authStyle) {
        this.authStyle = authStyle;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }

    public void setVoiceVerify(boolean isVoiceVerify) {
        this.isVoiceVerify = isVoiceVerify;
    }
}
