/*
 * Carries moreAccountTicket, an area code, a mobile number, an email address and a
 * RiskRuleLoginContext. All five are filled by the constructor after a PatchProxy check. Getters
 * and setters exist only for the ticket, area code and mobile. email and context are reachable
 * only through their public fields.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class MobileAccountListReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String moreAccountTicket;
    public String interCode;
    public String mobile;
    public String email;
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(436851433518091347L);
    }

    /**
     * Four String parameters come in a row (moreAccountTicket, interCode, mobile, email), so the
     * compiler cannot catch two of them being swapped. Nothing here requires either mobile or
     * email to be non-null.
     */
    public MobileAccountListReq(String moreAccountTicket, String interCode, String mobile, String email, RiskRuleLoginContext context) {
        Object[] os = {moreAccountTicket, interCode, mobile, email, context};
        ChangeQuickRedirect changeQuickRedirect = MobileAccountListReq.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11759625)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11759625);
            return;
        }
        // Runs only when PatchProxy does not take over the call. Otherwise all five fields keep
        // their defaults unless the dispatched code sets them.
        this.moreAccountTicket = moreAccountTicket;
        this.interCode = interCode;
        this.mobile = mobile;
        this.email = email;
        this.context = context;
    }

    public String getInterCode() {
        return interCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoreAccountTicket() {
        return moreAccountTicket;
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
