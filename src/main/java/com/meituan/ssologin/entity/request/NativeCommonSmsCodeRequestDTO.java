/*
 * Holds a mobile number, an account, an action string and a RiskRuleLoginContext, all set together
 * by the constructor after a PatchProxy check. Getters and setters cover mobile, account and
 * context. action has neither, so it can change only through its public field.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class NativeCommonSmsCodeRequestDTO {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 账号
     */
    public String account;

    /**
     * 操作
     */
    public String action;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(8390019536334219286L);
    }

    /**
     * action is free text, and no set of allowed values is checked here. mobile, account and
     * action are consecutive Strings, so their order at call sites matters.
     */
    public NativeCommonSmsCodeRequestDTO(String mobile, String account, String action, RiskRuleLoginContext context) {
        Object[] os = {mobile, account, action, context};
        ChangeQuickRedirect changeQuickRedirect = NativeCommonSmsCodeRequestDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12095079)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12095079);
            return;
        }
        // Reached only when no patch handles the constructor. Null arguments are stored unchanged.
        this.mobile = mobile;
        this.account = account;
        this.action = action;
        this.context = context;
    }

    public String getAccount() {
        return account;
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

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
