/*
 * Holds the mobile number, account and risk-rule context for requesting an SMS code. One
 * constructor sets all three, and each has a plain getter and setter.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 发送短信验证码
 */
public class SendSmsCodeRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mobile;

    public String account;

    /**
     * 登录上下文
     */
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(1327063161676608559L);
    }

    /**
     * Mobile comes before account here, which is the reverse of SmsLoginRequest's constructor.
     * Copying a call between the two swaps those values.
     */
    public SendSmsCodeRequest(String mobile, String account, RiskRuleLoginContext context) {
        Object[] args = {mobile, account, context};
        ChangeQuickRedirect redirect = SendSmsCodeRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 10958894)) {
            // When redirected, the method returns with mobile, account and context all null.
            PatchProxy.accessDispatch(args, this, redirect, 10958894);
            return;
        }
        this.mobile = mobile;
        this.account = account;
        this.context = context;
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

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
