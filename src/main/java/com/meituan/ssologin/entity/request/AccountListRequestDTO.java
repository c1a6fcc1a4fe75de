/*
 * Carries a tgc value, a client id, an optional accountId and a RiskRuleLoginContext in public
 * fields. The two constructors differ only in whether accountId is supplied. Each one first offers
 * its arguments to PatchProxy and returns early, leaving the fields unset, when a patch handles
 * the call.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class AccountListRequestDTO {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 客户端标识
     */
    public String clientId;

    /**
     * 认证TOKEN
     */
    public String tgc;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    /**
     * 账户id
     */
    public String accountId;

    static {
        PaladinFacade.recordId(-9082397836328040261L);
    }

    /**
     * accountId is not assigned here and stays null. Use the four-argument form when an account id
     * is known.
     */
    public AccountListRequestDTO(String tgc, String clientId, RiskRuleLoginContext context) {
        Object[] os = {tgc, clientId, context};
        ChangeQuickRedirect changeQuickRedirect = AccountListRequestDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15187144)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15187144);
            return;
        }
        this.clientId = clientId;
        this.context = context;
        this.tgc = tgc;
    }

    /**
     * Parameter order is tgc, clientId, accountId, context. The three leading parameters are all
     * Strings, so a swapped pair compiles without complaint.
     */
    public AccountListRequestDTO(String tgc, String clientId, String accountId, RiskRuleLoginContext context) {
        Object[] os = {tgc, clientId, accountId, context};
        ChangeQuickRedirect changeQuickRedirect = AccountListRequestDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1514632)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1514632);
            return;
        }
        this.clientId = clientId;
        this.context = context;
        this.tgc = tgc;
        this.accountId = accountId;
    }
}
