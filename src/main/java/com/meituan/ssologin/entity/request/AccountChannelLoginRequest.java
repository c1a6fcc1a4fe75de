/*
 * Bundles a token, a client id and a RiskRuleLoginContext into one mutable object that callers
 * fill through the constructor and may change later through the getters and setters. The
 * constructor first asks PatchProxy whether another body is registered for it. If so, it passes
 * its arguments to accessDispatch and returns before any assignment, so the fields hold values
 * only if the dispatched code sets them.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class AccountChannelLoginRequest {
    /**
     * Static hook shared by all instances. The constructor hands it to PatchProxy together with
     * its own fixed method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 认证TOKEN/code/ticket
     */
    public String token;

    /**
     * 客户端标识
     */
    public String clientId;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    static {
        // Runs once, when the class is first initialized, passing this class's fixed id to
        // PaladinFacade.recordId.
        PaladinFacade.recordId(8468885793511158559L);
    }

    public AccountChannelLoginRequest(String token, String clientId, RiskRuleLoginContext context) {
        Object[] os = {token, clientId, context};
        ChangeQuickRedirect changeQuickRedirect = AccountChannelLoginRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12602362)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12602362);
            return;
        }
        // Plain assignments with no checks, so null or empty arguments are stored exactly as
        // given.
        this.token = token;
        this.clientId = clientId;
        this.context = context;
    }

    public String getClientId() {
        return clientId;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
