/*
 * Groups an account, mobile number, SMS code and risk-rule context for a trusted-device request.
 * One constructor fills all four fields, and each field then has its own getter and setter with no
 * checks.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class NativeTrustedDeviceDTO {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String account;
    public String mobile;
    public String smsCode;
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(8370888363864622863L);
    }

    /**
     * Three String parameters in a row (account, mobile, smsCode), so callers must keep this
     * order; the compiler cannot catch a swap.
     */
    public NativeTrustedDeviceDTO(String account, String mobile, String smsCode, RiskRuleLoginContext context) {
        // The array order mirrors the parameters, and PatchProxy receives it together with the
        // fixed method id.
        Object[] args = {account, mobile, smsCode, context};
        ChangeQuickRedirect redirect = NativeTrustedDeviceDTO.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 2289976)) {
            // If the redirect takes the call, all four fields are left null.
            PatchProxy.accessDispatch(args, this, redirect, 2289976);
            return;
        }
        this.account = account;
        this.mobile = mobile;
        this.smsCode = smsCode;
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
