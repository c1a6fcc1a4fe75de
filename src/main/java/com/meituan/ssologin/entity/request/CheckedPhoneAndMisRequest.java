/*
 * Holds an account, a captcha value, a mobile number and a RiskRuleLoginContext. With no explicit
 * constructor every field starts null and is filled only through the setters or public fields.
 * Nothing here links the account to the mobile number or requires the captcha to be present.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class CheckedPhoneAndMisRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String account;
    public String captcha;
    public RiskRuleLoginContext context;
    public String mobile;

    static {
        PaladinFacade.recordId(-6730835985325868902L);
    }

    public String getAccount() {
        return account;
    }

    public String getCaptcha() {
        return captcha;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
