/*
 * Holds a client id, the tgc string and a risk-rule context for a login request. The constructor
 * sets all three, and getters and setters cover clientId and tgc.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class TgcLoginRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String clientId;

    public String tgc;

    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(900688399111974288L);
    }

    /**
     * Argument order is clientId, then tgc, then context; the two Strings can be swapped without a
     * compile error.
     */
    public TgcLoginRequest(String clientId, String tgc, RiskRuleLoginContext context) {
        Object[] args = {clientId, tgc, context};
        ChangeQuickRedirect redirect = TgcLoginRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 13043677)) {
            // When redirected, all three fields stay null.
            PatchProxy.accessDispatch(args, this, redirect, 13043677);
            return;
        }
        this.clientId = clientId;
        this.tgc = tgc;
        this.context = context;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getTgc() {
        return this.tgc;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
