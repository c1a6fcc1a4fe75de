/*
 * Holds a list of tgc strings and a RiskRuleLoginContext, both set by the constructor after a
 * PatchProxy check. The constructor and setter keep the list reference they receive. Any later
 * change the caller makes to that ArrayList therefore shows up in this object, and getTgcList
 * returns that same list.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

import java.util.ArrayList;

public class LogoutRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * tgc cookies
     */
    public ArrayList<String> tgcList;

    /**
     * 上下文信息
     */
    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(-4075076229895377400L);
    }

    public LogoutRequest(ArrayList<String> tgcList, RiskRuleLoginContext context) {
        Object[] os = {tgcList, context};
        ChangeQuickRedirect changeQuickRedirect = LogoutRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2316028)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2316028);
            return;
        }
        // Stores the caller's reference, not a copy. A null or empty list is kept as given.
        this.tgcList = tgcList;
        this.context = context;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public ArrayList<String> getTgcList() {
        return tgcList;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    /**
     * Replaces the whole list reference. Elements are neither merged nor copied.
     */
    public void setTgcList(ArrayList<String> tgcList) {
        this.tgcList = tgcList;
    }
}
