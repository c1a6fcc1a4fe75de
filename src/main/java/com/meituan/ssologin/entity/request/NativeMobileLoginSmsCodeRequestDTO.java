/*
 * Pairs a mobile number and its international area code with a RiskRuleLoginContext. The
 * constructor takes mobile before interCode, the reverse of AccountChannelRequestDTO and
 * MobileAccountListReq, so arguments carried over from those call sites need reordering. Getters
 * and setters exist for all three fields.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class NativeMobileLoginSmsCodeRequestDTO {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 国际电话区号
     */
    public String interCode;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(-3028685278693285691L);
    }

    /**
     * If PatchProxy handles the call, the constructor returns before any field is assigned, and
     * mobile, interCode and context remain null.
     */
    public NativeMobileLoginSmsCodeRequestDTO(String mobile, String interCode, RiskRuleLoginContext context) {
        Object[] os = {mobile, interCode, context};
        ChangeQuickRedirect changeQuickRedirect = NativeMobileLoginSmsCodeRequestDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1548645)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1548645);
            return;
        }
        // Stored as given. The area code is not prefixed onto the mobile number or checked against
        // it.
        this.mobile = mobile;
        this.interCode = interCode;
        this.context = context;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getInterCode() {
        return interCode;
    }

    public String getMobile() {
        return mobile;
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
}
