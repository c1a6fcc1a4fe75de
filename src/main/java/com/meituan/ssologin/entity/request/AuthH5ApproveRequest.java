/*
 * Holds the same eight values as AuthAppApproveRequest: tgc, lt, client id, redirect address, a
 * RiskRuleLoginContext, and the code_challenge, code_challenge_method and state request
 * parameters. With only the implicit default constructor, every field starts null and is filled
 * through setters or public fields. No PatchProxy check is involved. Because the two classes are
 * separate types with identical shapes, code that accepts one cannot take the other without a
 * conversion.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class AuthH5ApproveRequest {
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
        // Static initializer that passes a fixed id to PaladinFacade.recordId once, at class load.
        PaladinFacade.recordId(-2649540177459071555L);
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
     * Each setter overwrites its field with the given value, null included. Getters return
     * whatever was last stored.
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
