/*
 * Holds tgc, lt, a client id, a redirect address, a RiskRuleLoginContext and three values copied
 * from request parameters. There is no explicit constructor, so the default one leaves every field
 * null, and callers fill the object through the setters or the public fields. Unlike the
 * constructor-based siblings, it contains no PatchProxy check. Its fields and accessors match
 * AuthH5ApproveRequest one for one, so a change to one usually needs the same change in the other.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class AuthAppApproveRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * tgc
     */
    public String tgc;

    /**
     * lt
     */
    public String lt;

    /**
     * 客户端标识
     */
    public String clientId;

    /**
     * 跳转地址
     */
    public String redirectUrl;

    /**
     * 前端上下文
     */
    public RiskRuleLoginContext context;

    /**
     * 请求参数里的code_challenge
     */
    public String codeChallenge;

    /**
     * 请求参数里的code_challenge_method
     */
    public String codeChallengeMethod;

    /**
     * 请求参数里的state
     */
    public String state;

    static {
        // Executed once when the class initializes, handing this class's own fixed id to
        // PaladinFacade.recordId.
        PaladinFacade.recordId(-2712207100637506351L);
    }

    public String getClientId() {
        return clientId;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }

    public String getCodeChallengeMethod() {
        return codeChallengeMethod;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getLt() {
        return lt;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getState() {
        return state;
    }

    public String getTgc() {
        return tgc;
    }

    /**
     * Setters store values unchanged. Nothing checks that codeChallenge and codeChallengeMethod
     * are supplied together, or that redirectUrl is well formed.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCodeChallenge(String codeChallenge) {
        this.codeChallenge = codeChallenge;
    }

    public void setCodeChallengeMethod(String codeChallengeMethod) {
        this.codeChallengeMethod = codeChallengeMethod;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
