/*
 * Collects an account and a RiskRuleLoginContext, plus optional tgc, clientId, authStyle,
 * requestCode, responseCode and associateAssistedTicket values. Each of the three constructors
 * fills a different subset: account with context; account, context and the ticket; or account,
 * both codes and context. Every other field stays null until its setter runs. No constructor ever
 * sets tgc, clientId or authStyle. Each constructor first offers its arguments to PatchProxy and
 * returns early, assigning nothing, when a patch handles the call.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class LoginUserVO {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * tgc
     */
    public String tgc;

    /**
     * 客户端标识
     */
    public String clientId;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    /**
     * 认证方式
     */
    public String authStyle;

    /**
     * 请求Code
     */
    public String requestCode;

    /**
     * 响应Code
     */
    public String responseCode;

    /**
     * 待选列表标识
     */
    public String associateAssistedTicket;

    static {
        // Runs once at class initialization and passes this class's fixed id to
        // PaladinFacade.recordId.
        PaladinFacade.recordId(3019940518115672615L);
    }

    /**
     * Only context and account are set here. requestCode, responseCode, associateAssistedTicket,
     * tgc, clientId and authStyle all remain null.
     */
    public LoginUserVO(RiskRuleLoginContext context, String account) {
        Object[] os = {context, account};
        ChangeQuickRedirect changeQuickRedirect = LoginUserVO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4575428)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4575428);
            return;
        }
        this.context = context;
        // account is declared after this constructor, but it has no initializer, so its position
        // in the source does not change what this assignment does.
        this.account = account;
    }

    /**
     * 用户账号
     */
    public String account;

    /**
     * Same as the two-argument form plus associateAssistedTicket. Here context comes first, while
     * the four-argument form puts it last.
     */
    public LoginUserVO(RiskRuleLoginContext context, String account, String associateAssistedTicket) {
        Object[] os = {context, account, associateAssistedTicket};
        ChangeQuickRedirect changeQuickRedirect = LoginUserVO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2229336)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2229336);
            return;
        }
        this.context = context;
        this.account = account;
        this.associateAssistedTicket = associateAssistedTicket;
    }

    /**
     * 带请求Code与响应Code的构造函数
     * @param account 用户账号
     * @param requestCode 请求Code
     * @param responseCode 响应Code
     * @param context 上下文信息
     */
    public LoginUserVO(String account, String requestCode, String responseCode, RiskRuleLoginContext context) {
        // requestCode and responseCode are adjacent String parameters, so passing them in reverse
        // order compiles and silently swaps the two fields.
        Object[] os = {account, requestCode, responseCode, context};
        ChangeQuickRedirect changeQuickRedirect = LoginUserVO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 165194)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 165194);
            return;
        }
        // All four assignments are skipped together when PatchProxy has taken over this
        // constructor.
        this.requestCode = requestCode;
        this.responseCode = responseCode;
        this.context = context;
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getAssociateAssistedTicket() {
        return associateAssistedTicket;
    }

    public String getAuthStyle() {
        return authStyle;
    }

    public String getClientId() {
        return clientId;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getTgc() {
        return tgc;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAssociateAssistedTicket(String associateAssistedTicket) {
        this.associateAssistedTicket = associateAssistedTicket;
    }

    /**
     * No constructor sets authStyle, so it is null until this setter runs or the public field is
     * written.
     */
    public void setAuthStyle(String authStyle) {
        this.authStyle = authStyle;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
