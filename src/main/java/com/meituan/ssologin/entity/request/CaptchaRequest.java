/*
 * Wraps a single RiskRuleLoginContext in an object. The constructor stores it unless PatchProxy
 * takes over the call first, in which case the field is left to the dispatched code.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class CaptchaRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(-7203808043978032734L);
    }

    public CaptchaRequest(RiskRuleLoginContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = CaptchaRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6170100)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6170100);
            return;
        }
        // A null context is stored as null, since nothing here checks it.
        this.context = context;
    }
}
