/*
 * A single constructor fills account, password and context together. Each then has its own getter
 * and setter, and none of the values is checked.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 帐号密码验证身份请求参数
 */
public class PwdAuthRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String account;

    /**
     * 密码
     */
    public String password;

    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(-3218690150277213796L);
    }

    /**
     * Any argument may be null, since nothing here validates it, so checks on account or password
     * have to happen in the caller.
     */
    public PwdAuthRequest(String account, String password, RiskRuleLoginContext context) {
        // Array order matches the parameters: account, password, context.
        Object[] args = {account, password, context};
        ChangeQuickRedirect redirect = PwdAuthRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 1726764)) {
            // Returns before assignment when redirected, leaving account, password and context
            // null.
            PatchProxy.accessDispatch(args, this, redirect, 1726764);
            return;
        }
        this.account = account;
        this.password = password;
        this.context = context;
    }

    public String getAccount() {
        return this.account;
    }

    public RiskRuleLoginContext getContext() {
        return this.context;
    }

    public String getPassword() {
        return this.password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
