/*
 * Groups a passport value, a phone area code and number, a client id, a switchAccount flag and a
 * RiskRuleLoginContext into one object. It is filled only by the six-argument constructor or by
 * direct writes to its public fields, since it has no accessors. The switch flag is a String
 * rather than a boolean, so its text is whatever the caller passes.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class AccountChannelRequestDTO {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 客户端标识
     */
    public String clientId;

    /**
     * 认证TOKEN
     */
    public String passport;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    /**
     * 国际电话区号
     */
    public String interCode;

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 是否切换帐户
     */
    public String switchAccount;

    static {
        PaladinFacade.recordId(5183789704113241648L);
    }

    /**
     * Argument order differs from field order: passport is first and clientId fourth. Five of the
     * six parameters are Strings, so swapping two of them still compiles. If PatchProxy takes over
     * this constructor, none of the assignments below run.
     */
    public AccountChannelRequestDTO(String passport, String interCode, String mobile, String clientId, String switchAccount, RiskRuleLoginContext context) {
        Object[] os = {passport, interCode, mobile, clientId, switchAccount, context};
        ChangeQuickRedirect changeQuickRedirect = AccountChannelRequestDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2762936)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2762936);
            return;
        }
        this.passport = passport;
        this.clientId = clientId;
        this.context = context;
        this.interCode = interCode;
        this.mobile = mobile;
        this.switchAccount = switchAccount;
    }
}
