/*
 * Bundles the inputs for logging in with one account selected under a mobile number. These are the
 * chosen account, country code, mobile, a multi-account ticket, client id, email and a risk-rule
 * context. One constructor takes all seven values at once, guarded by PatchProxy. Plain getters
 * and setters cover every field except email, which is read through the public field.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class NativeSelectMobileAccountLoginReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String account;

    public String interCode;

    public String mobile;

    /**
     * Taken unchanged from the constructor's fourth argument; nothing here checks or transforms
     * it.
     */
    public String moreAccountTicket;

    public String clientId;

    public RiskRuleLoginContext context;

    public String email;

    static {
        PaladinFacade.recordId(6084692315283787138L);
    }

    /**
     * Five String parameters come in a row, with email sixth and context last. Swapping two of
     * them, such as clientId and email, still compiles but stores each value in the wrong field.
     */
    public NativeSelectMobileAccountLoginReq(String account, String interCode, String mobile, String moreAccountTicket, String clientId,String email, RiskRuleLoginContext context) {
        // The array follows the parameter order, not the order of the field assignments below.
        Object[] args = {account, interCode, mobile, moreAccountTicket, clientId, email, context};
        ChangeQuickRedirect redirect = NativeSelectMobileAccountLoginReq.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 12975361)) {
            // When redirected, the constructor returns before any assignment, leaving all seven
            // fields null.
            PatchProxy.accessDispatch(args, this, redirect, 12975361);
            return;
        }
        this.account = account;
        this.interCode = interCode;
        this.mobile = mobile;
        this.moreAccountTicket = moreAccountTicket;
        this.clientId = clientId;
        this.context = context;
        // Email is assigned after context. The order has no effect because each assignment is
        // independent.
        this.email = email;
    }

    public String getAccount() {
        return this.account;
    }

    public String getClientId() {
        return this.clientId;
    }

    public RiskRuleLoginContext getContext() {
        return this.context;
    }

    public String getInterCode() {
        return this.interCode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getMoreAccountTicket() {
        return this.moreAccountTicket;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setInterCode(String interCode) {
        this.interCode = interCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoreAccountTicket(String moreAccountTicket) {
        this.moreAccountTicket = moreAccountTicket;
    }
}
